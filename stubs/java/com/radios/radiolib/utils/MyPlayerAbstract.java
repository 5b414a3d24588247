// Stand-in for the maker's radio library (not served): binds the player service and hands it the
// app's listener.
package com.radios.radiolib.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.mediarouter.app.MediaRouteButton;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrarycast.core.MyCast;

public abstract class MyPlayerAbstract
{
    public interface OnPlayerListener
    {
        void OnPlayerNextAsked();
        void OnPlayerPreviousAsked();
        void OnPlayerPlayListener();
        void OnPlayerInitPlayingListener(UneRadio modelRadio);
        void OnPlayerBufferingListener(int percent);
        void OnPlayerStopListener();
        void OnPlayerPauseListener();
        void OnPlayerErrorListener(String message, boolean fromService);
        void OnPlayerErrorListenerAdmin(String message);
        void OnPlayerTitleChangeListener(String titre, boolean fromService);
        void OnPlayerServiceStreamChange(String type);
        void onPlayerStreamFormat(String format);
        void OnPlayerTimerListener(int secondesRestantes);
        void OnPlayerFindAsked(String pName);
    }

    public ServicePlayer mService = null;
    public MyCast myCast;
    OnPlayerListener listener;

    public MyPlayerAbstract(Activity activity, MediaRouteButton mediaRouteButton, MyCast.onEvent onEventCast)
    {
        myCast = new MyCast(activity, mediaRouteButton, onEventCast);
        activity.bindService(new Intent(activity, ServicePlayer.class), new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                mService = ((ServicePlayer.LocalBinder) service).getService();
                mService.listener = listener;
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                mService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void SetOnPlayerListener(OnPlayerListener listener)
    {
        this.listener = listener;
        if (mService != null)
            mService.listener = listener;
    }

    /** Returns true when an audio ad plays before the radio; the ad stand-in never plays one. */
    public boolean play(UneRadio radio)
    {
        mService.play(radio);
        return false;
    }

    public void stop()
    {
        if (mService != null)
            mService.stop();
    }

    public boolean isPlaying()
    {
        return mService != null && mService.isPlaying();
    }
}
