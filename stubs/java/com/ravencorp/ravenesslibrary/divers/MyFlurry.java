// Stand-in for the maker's library (not served): starts the real Flurry agent.
package com.ravencorp.ravenesslibrary.divers;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class MyFlurry
{
    public static void initFlurry(Context context, String key)
    {
        new FlurryAgent.Builder().build(context, key);
    }
}
