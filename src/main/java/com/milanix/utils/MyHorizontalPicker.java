/*
 * A horizontal LinearLayout of TextViews, one per value, with a single selected index: setValues
 * rebuilds the children and selects the first, a tap selects its own position and then notifies
 * the listener, and setSelectedItem recolours every child. Set the typeface before setValues,
 * since only views built afterwards pick it up.
 */
package com.milanix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.uk.R;

/**
 * A row of values; a tap picks one, shown white on blue.
 */
public class MyHorizontalPicker extends LinearLayout
{
    public interface OnItemSelected
    {
        void onItemSelected(int position);
    }

    OnItemSelected onItemSelected = null;
    Typeface typeface = Typeface.DEFAULT;
    int selectedItem = 0;

    public MyHorizontalPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setValues(String[] values)
    {
        removeAllViews();
        // Each child captures its own index in position, so a tap on the third view reports 2.
        for (int i = 0; i < values.length; i++)
        {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(values[i]);
            tv.setTypeface(typeface);
            tv.setTextSize(20);
            tv.setPadding(24, 12, 24, 12);
            tv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setSelectedItem(position);
                    if (onItemSelected != null)
                        onItemSelected.onItemSelected(position);
                }
            });
            addView(tv);
        }
        // Resets the selection to 0 without calling the listener; only taps reach the listener.
        setSelectedItem(0);
    }

    public void setTypeFace(Typeface typeface)
    {
        this.typeface = typeface;
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected)
    {
        this.onItemSelected = onItemSelected;
    }

    public int getSelectedItem()
    {
        return selectedItem;
    }

    /**
     * Every child is cast to TextView, so the layout must hold only the views setValues adds. A
     * position outside the children highlights none, while selectedItem still keeps that value.
     */
    public void setSelectedItem(int position)
    {
        selectedItem = position;
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.blanc : R.color.black));
            tv.setBackgroundResource(i == position ? R.color.bleu : android.R.color.transparent);
        }
    }
}
