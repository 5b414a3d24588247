// Stand-in for the maker's library (not served): loads the app settings from the settings server,
// counts the user's actions to ask for a rating or offer the removal of ads. Ads and the consent
// form are plain stand-ins. Storage is left to the app (abstract methods).
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class GestionApp
{
    public interface onEventGestionApp
    {
        void showRemoveAdsPopup();
        void showRating();
        void displayBtSettingGrpd(boolean display);
        void onNativeReceived(ObjRecyclerViewAbstract objRecyclerView);
        void onNativeInterToDisplay(ObjRecyclerViewAbstract objRecyclerView);
        void onClickNative();
        void onInterClosed();
        void onParamReceived(ParamGestionApp p);
    }

    /** Loading overlay shown while an interstitial loads; none in this stand-in. */
    public static abstract class MyLoadingAbstract
    {
        public abstract void forceClose();
    }

    public GestionPub gestionPub;
    public MyLoadingAbstract myLoadingAbstract = null;
    public int placementAdChoiceAdmob = 0;
    protected final Activity activity;
    protected final onEventGestionApp onEvent;
    final String urlParam;
    boolean adsRemoved = false;

    public GestionApp(Activity activity, String identifiant, boolean debug, String urlParam, MyFonts mf, onEventGestionApp onEvent, GestionPub.OnEventReward onEventReward)
    {
        this.activity = activity;
        this.urlParam = urlParam;
        this.onEvent = onEvent;
        gestionPub = new GestionPub(activity, onEventReward);
    }

    protected abstract ParamGestionApp getParamStocke();

    protected abstract void setParamStocke(ParamGestionApp p);

    protected abstract int addNbActions();

    protected abstract boolean isRatingDone();

    protected abstract boolean isAdsRemoved();

    public ParamGestionApp getParamGestionApp()
    {
        ParamGestionApp p = getParamStocke();
        return p == null ? new ParamGestionApp() : p;
    }

    public void run()
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpURLConnection c = (HttpURLConnection) new URL(urlParam).openConnection();
                    try (InputStreamReader r = new InputStreamReader(c.getInputStream(), "UTF-8"))
                    {
                        final ParamGestionApp p = new Gson().fromJson(r, ParamGestionApp.class);
                        main.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setParamStocke(p);
                                onEvent.onParamReceived(p);
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    Log.e("GestionApp", "settings not loaded: " + e);
                    main.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onEvent.onParamReceived(getParamGestionApp());
                        }
                    });
                }
            }
        }).start();
    }

    /** Every NB_ACTIONS_RATING actions asks for a rating until it is done, else every NB_ACTIONS_REMOVE_ADS offers to remove ads. */
    public void addAction()
    {
        int nb = addNbActions();
        ParamGestionApp p = getParamGestionApp();
        if (!isRatingDone() && p.NB_ACTIONS_RATING > 0 && nb % p.NB_ACTIONS_RATING == 0)
            onEvent.showRating();
        else if (p.REMOVE_ADS && !adsRemoved && !isAdsRemoved() && p.NB_ACTIONS_REMOVE_ADS > 0 && nb % p.NB_ACTIONS_REMOVE_ADS == 0)
            onEvent.showRemoveAdsPopup();
    }

    public void setAdsRemoved()
    {
        adsRemoved = true;
    }

    /** Consent form stand-in: no consent form is shown here. */
    public void checkRgpd(boolean force)
    {
        Log.i("GestionApp", "consent form: none here");
    }

    public static void openBatteryOptimizations(Activity activity)
    {
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static boolean isIgnoringBatteryOptimizations(Context context)
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
