// Stand-in for the maker's library (not served): the app's faces are the system's default ones.
package com.ravencorp.ravenesslibrary.divers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyFonts
{
    public MyFonts(AssetManager assets)
    {
    }

    public Typeface getDefautBold()
    {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getDefautRegular()
    {
        return Typeface.DEFAULT;
    }

    public void setRegularToAll(View v)
    {
        setFontForAll(v, getDefautRegular());
    }

    public void setBoldToAll(View v)
    {
        setFontForAll(v, getDefautBold());
    }

    public static void setFontForAll(View v, Typeface typeface)
    {
        if (v instanceof TextView)
            ((TextView) v).setTypeface(typeface);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                setFontForAll(((ViewGroup) v).getChildAt(i), typeface);
    }
}
