// Audio ad stand-in for the maker's radio library (not served): a blank audio ad, ready once
// built and again after each ad, shown in its container and completed when launched.
package com.radios.radiolib.audio_ads;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public class MyInstreamaticReward
{
    public interface OnEventReward
    {
        void completed();
        void skipped();
        void ready();
        void bufferingOn();
        void bufferingOff();
    }

    public interface ViewBindFactory
    {
        View bind(ViewGroup parent);
    }

    final ViewGroup container;
    final ViewBindFactory factory;
    final OnEventReward onEvent;
    final Handler main = new Handler(Looper.getMainLooper());
    View vue = null;

    public MyInstreamaticReward(Activity activity, ViewGroup container, ViewBindFactory factory, ParamGestionApp p, AudioManager audio, final OnEventReward onEvent)
    {
        this.container = container;
        this.factory = factory;
        this.onEvent = onEvent;
        main.post(pret);
    }

    final Runnable pret = new Runnable()
    {
        @Override
        public void run()
        {
            onEvent.ready();
        }
    };

    public void launchAd()
    {
        onEvent.bufferingOn();
        vue = factory.bind(container);
        container.addView(vue);
        onEvent.bufferingOff();
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (fin())
                    onEvent.completed();
                main.post(pret);
            }
        });
    }

    public boolean isPlaying()
    {
        return vue != null;
    }

    public void skip()
    {
        if (fin())
            onEvent.skipped();
        main.post(pret);
    }

    boolean fin()
    {
        if (vue == null)
            return false;
        container.removeView(vue);
        vue = null;
        return true;
    }
}
