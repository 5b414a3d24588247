/*
 * Supplies the view for a rewarded audio ad by inflating the layout resource given at construction
 * with the main activity's inflater.
 */
package com.milanix.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.uk.MainActivity;
import com.radios.radiolib.audio_ads.MyInstreamaticReward;

/**
 * Makes the audio ad's view from the app's layout.
 */
public class MyCustomAdmanViewBindFactoryReward implements MyInstreamaticReward.ViewBindFactory
{
    final MainActivity mainActivity;
    final int layout;

    public MyCustomAdmanViewBindFactoryReward(MainActivity mainActivity, int layout)
    {
        this.mainActivity = mainActivity;
        this.layout = layout;
    }

    @Override
    public View bind(ViewGroup parent)
    {
        // attachToRoot is false, so the parent's layout params are applied but the view comes back
        // unattached for the caller to add.
        return LayoutInflater.from(mainActivity).inflate(layout, parent, false);
    }
}
