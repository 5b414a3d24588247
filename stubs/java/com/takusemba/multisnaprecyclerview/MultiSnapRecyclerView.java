// Stand-in for a library that is not served: a RecyclerView usable from a layout.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MultiSnapRecyclerView extends RecyclerView
{
    /**
     * Unlike the library's MultiSnapRecyclerView, which snaps items into place when a scroll ends,
     * this stub is a plain RecyclerView that never snaps and offers only the layout-inflation
     * constructor.
     */
    public MultiSnapRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
