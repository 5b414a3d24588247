// Stand-in for the maker's radio library (not served): HTTP GET off the main thread, with the
// answer or the error handed back on the main thread.
package com.radios.radiolib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WsApiBase
{
    public interface OnReponse
    {
        void onReponse(String texte);
        void onErreur(String erreur);
    }

    protected final Context context;
    final Handler main = new Handler(Looper.getMainLooper());

    public WsApiBase(Context context)
    {
        this.context = context;
    }

    public static String lire(String url) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (c.getResponseCode() >= 400)
            throw new IOException("HTTP " + c.getResponseCode() + " " + url);
        try (InputStream in = c.getInputStream())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; )
                out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    public void executer(final String url, final OnReponse onReponse)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final String texte = lire(url);
                    main.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onReponse.onReponse(texte);
                        }
                    });
                }
                catch (final Exception e)
                {
                    main.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onReponse.onErreur(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
