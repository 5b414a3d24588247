// Cast device stand-in for the maker's cast library (not served): it reads the options provider
// that the manifest names, finds no cast device here and hides the cast button.
package com.ravencorp.ravenesslibrarycast.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.mediarouter.app.MediaRouteButton;

public class MyCast
{
    public interface onEvent
    {
        void castAvaliable(boolean avaliable);
        void onConnectedToCast(boolean isConnected);
        void showBtCast(boolean display);
        void onConnectedVolume(double volume);
    }

    public static final String KEY_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    public String applicationId = null;
    public String classeNotification = null;

    public MyCast(Activity activity, MediaRouteButton button, onEvent onEvent)
    {
        try
        {
            String nom = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(KEY_PROVIDER);
            CastOptionsProviderAbstract provider = (CastOptionsProviderAbstract) Class.forName(nom).getDeclaredConstructor().newInstance();
            applicationId = provider.getApplicationId(activity);
            classeNotification = provider.getClassNameLaunchedByClickNotif();
        }
        catch (Exception e)
        {
            Log.e("MyCast", "no cast options provider: " + e);
        }
        onEvent.showBtCast(false);
    }

    public boolean isConnectedToCast()
    {
        return false;
    }

    public void setVolume(int volume)
    {
        Log.i("MyCast", "no cast device for volume " + volume);
    }
}
