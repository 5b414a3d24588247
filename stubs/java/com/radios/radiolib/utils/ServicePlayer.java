// Stand-in for the maker's radio library (not served): the player service. It plays a radio's
// stream with MediaPlayer, reads the stream title from its ICY metadata, counts the sleep timer
// down, plays the radio of its start intent (the alarm) and answers the media session.
package com.radios.radiolib.utils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServicePlayer extends Service
{
    public static final String EXTRA_RADIO = "radio";

    public class LocalBinder extends Binder
    {
        public ServicePlayer getService()
        {
            return ServicePlayer.this;
        }
    }

    MyPlayerAbstract.OnPlayerListener listener;
    final Handler main = new Handler(Looper.getMainLooper());
    MediaPlayer mp = null;
    boolean playing = false;
    Thread lecteurIcy = null;
    MediaSession mediaSession;
    /** What the system asks through the media session. */
    public final MediaSession.Callback rappelsSession = new MediaSession.Callback()
    {
        @Override
        public void onSkipToNext()
        {
            if (listener != null)
                listener.OnPlayerNextAsked();
        }

        @Override
        public void onSkipToPrevious()
        {
            if (listener != null)
                listener.OnPlayerPreviousAsked();
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras)
        {
            if (listener != null)
                listener.OnPlayerFindAsked(query);
        }
    };
    int secondesRestantes = 0;
    boolean timerActive = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mediaSession = new MediaSession(this, "ServicePlayer");
        mediaSession.setCallback(rappelsSession);
        mediaSession.setActive(true);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && intent.hasExtra(EXTRA_RADIO))
        {
            UneRadio radio = new Gson().fromJson(intent.getStringExtra(EXTRA_RADIO), UneRadio.class);
            play(radio);
            if (listener != null)
                listener.OnPlayerInitPlayingListener(radio);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        stop();
        mediaSession.release();
        super.onDestroy();
    }

    public void play(UneRadio radio)
    {
        stop();
        final MediaPlayer m = mp = new MediaPlayer();
        try
        {
            m.setAudioStreamType(AudioManager.STREAM_MUSIC);
            m.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer p)
                {
                    p.start();
                    playing = true;
                    if (listener != null)
                        listener.OnPlayerPlayListener();
                }
            });
            m.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra)
                {
                    erreur("MediaPlayer error " + what + "/" + extra);
                    return true;
                }
            });
            m.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
            {
                @Override
                public void onBufferingUpdate(MediaPlayer p, int percent)
                {
                    if (listener != null && p == mp)
                        listener.OnPlayerBufferingListener(percent);
                }
            });
            m.setDataSource(radio.URL);
            m.prepareAsync();
            if (listener != null)
                listener.OnPlayerBufferingListener(0);
            lireTitres(radio.URL);
        }
        catch (Exception e)
        {
            erreur(e.toString());
        }
    }

    void erreur(String message)
    {
        stopLecture();
        if (listener != null)
            listener.OnPlayerErrorListener(message, true);
    }

    void stopLecture()
    {
        playing = false;
        if (lecteurIcy != null)
            lecteurIcy.interrupt();
        lecteurIcy = null;
        if (mp != null)
            mp.release();
        mp = null;
    }

    public void stop()
    {
        boolean actif = mp != null;
        stopLecture();
        if (actif && listener != null)
            listener.OnPlayerStopListener();
    }

    public boolean isPlaying()
    {
        return playing;
    }

    /** Reads the stream's titles on a thread of its own, handed to the listener on the main thread. */
    void lireTitres(final String url)
    {
        lecteurIcy = new Thread()
        {
            @Override
            public void run()
            {
                final Thread moi = this;
                HttpURLConnection c = null;
                try
                {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestProperty("Icy-MetaData", "1");
                    int metaint = c.getHeaderFieldInt("icy-metaint", 0);
                    if (metaint > 0)
                        lireIcy(c.getInputStream(), metaint, new Consumer<String>()
                        {
                            @Override
                            public void accept(final String titre)
                            {
                                main.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (lecteurIcy == moi && listener != null)
                                            listener.OnPlayerTitleChangeListener(titre, true);
                                    }
                                });
                            }
                        });
                }
                catch (IOException e)
                {
                    Log.i("ServicePlayer", "titles: " + e);
                }
                finally
                {
                    if (c != null)
                        c.disconnect();
                }
            }
        };
        lecteurIcy.start();
    }

    static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    /**
     * Reads an ICY stream: metaint bytes of audio, then a length byte (times 16) and that many bytes
     * of metadata, again and again. Each new StreamTitle goes to onTitre, until the stream ends or
     * the thread is interrupted.
     */
    public static void lireIcy(InputStream in, int metaint, Consumer<String> onTitre) throws IOException
    {
        DataInputStream data = new DataInputStream(in);
        String dernier = null;
        byte[] audio = new byte[metaint];
        while (!Thread.currentThread().isInterrupted())
        {
            data.readFully(audio);
            int longueur = data.read() * 16;
            if (longueur < 0)
                return;
            byte[] meta = new byte[longueur];
            data.readFully(meta);
            Matcher m = STREAM_TITLE.matcher(new String(meta, StandardCharsets.UTF_8));
            if (m.find() && !m.group(1).equals(dernier))
                onTitre.accept(dernier = m.group(1));
        }
    }

    final Runnable tic = new Runnable()
    {
        @Override
        public void run()
        {
            secondesRestantes--;
            if (secondesRestantes <= 0)
            {
                timerActive = false;
                stop();
            }
            else
                main.postDelayed(this, 1000);
            if (listener != null)
                listener.OnPlayerTimerListener(Math.max(0, secondesRestantes));
        }
    };

    public void ActivateTimer(int secondes)
    {
        main.removeCallbacks(tic);
        secondesRestantes = secondes;
        timerActive = true;
        main.postDelayed(tic, 1000);
        if (listener != null)
            listener.OnPlayerTimerListener(secondes);
    }

    public void DeactivateTimer()
    {
        main.removeCallbacks(tic);
        timerActive = false;
        secondesRestantes = 0;
        if (listener != null)
            listener.OnPlayerTimerListener(0);
    }

    public boolean isTimerActivated()
    {
        return timerActive;
    }

    /** Audio ad stand-in (TargetSpot): no ad plays here. */
    public void initTargetSpot(int nbLaunch, ParamGestionApp p, AudioManager audio, Object onEvent)
    {
        Log.i("ServicePlayer", "audio ads: none here");
    }
}
