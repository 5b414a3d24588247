/*
 * Drives a buffering progress display on the main thread: start reports 0 at once and then reposts
 * tic every 200 ms, and stop cancels the reposting and reports -1 once. The buffering flag makes a
 * repeated start or stop do nothing.
 */
package com.milanix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * While buffering, reports a percent that rises towards 99 every 200 ms; stop reports -1.
 */
public class MyBuffering
{
    public interface OnEvent
    {
        void onUpdate(int value);
    }

    final OnEvent onEvent;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean buffering = false;
    int valeur = 0;

    final Runnable tic = new Runnable()
    {
        @Override
        public void run()
        {
            onEvent.onUpdate(valeur);
            // Adds a tenth of what is left plus one: from 0 the values go 11, 20, 29, 37, 44, from
            // 92 on each step adds 1, and at 99 the cap holds, so 100 is never reported.
            valeur = Math.min(99, valeur + (100 - valeur) / 10 + 1);
            handler.postDelayed(this, 200);
        }
    };

    public MyBuffering(OnEvent onEvent)
    {
        this.onEvent = onEvent;
    }

    public void start()
    {
        if (!buffering)
        {
            buffering = true;
            valeur = 0;
            tic.run();
        }
    }

    public void stop()
    {
        if (buffering)
        {
            buffering = false;
            handler.removeCallbacks(tic);
            onEvent.onUpdate(-1);
        }
    }

    public boolean isBuffering()
    {
        return buffering;
    }
}
