// Stand-in for the maker's cast library (not served): what the app gives the cast framework.
package com.ravencorp.ravenesslibrarycast.core;

import android.content.Context;

public abstract class CastOptionsProviderAbstract
{
    public abstract String getClassNameLaunchedByClickNotif();

    public abstract String getApplicationId(Context context);
}
