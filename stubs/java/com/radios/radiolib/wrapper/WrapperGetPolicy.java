// Stand-in for the maker's radio library (not served): loads an HTML page off the main thread.
package com.radios.radiolib.wrapper;

import android.util.Log;

import com.radios.radiolib.utils.WsApiBase;

public class WrapperGetPolicy
{
    public interface OnEvent
    {
        void OnGetHtml(String html);
    }

    final WsApiBase api;
    OnEvent onEvent;

    public WrapperGetPolicy(WsApiBase api)
    {
        this.api = api;
    }

    public void setOnEvent(OnEvent onEvent)
    {
        this.onEvent = onEvent;
    }

    public void execute(String url)
    {
        api.executer(url, new WsApiBase.OnReponse()
        {
            @Override
            public void onReponse(String texte)
            {
                onEvent.OnGetHtml(texte);
            }

            @Override
            public void onErreur(String erreur)
            {
                Log.e("WrapperGetPolicy", erreur);
            }
        });
    }
}
