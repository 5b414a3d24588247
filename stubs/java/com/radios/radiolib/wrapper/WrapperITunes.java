// Stand-in for the maker's radio library (not served): searches a song title with the iTunes
// search API off the main thread and answers on it.
package com.radios.radiolib.wrapper;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.radios.radiolib.objet.ChansonITunes;
import com.radios.radiolib.utils.WsApiBase;

public class WrapperITunes
{
    public interface OnEventDataReceived
    {
        void OnGetData(ChansonITunes chansonITunes);
        void OnError(String error);
    }

    final WsApiBase api;
    final String pays;
    OnEventDataReceived onEvent;

    public WrapperITunes(WsApiBase api, String pays)
    {
        this.api = api;
        this.pays = pays;
    }

    public void setOnEvent(OnEventDataReceived onEvent)
    {
        this.onEvent = onEvent;
    }

    public void execute(final String radio, final String titre)
    {
        String url = "http://itunes.apple.com/search?media=music&entity=song&limit=1&country=" + pays + "&term=" + Uri.encode(titre);
        api.executer(url, new WsApiBase.OnReponse()
        {
            @Override
            public void onReponse(String texte)
            {
                try
                {
                    JsonArray results = JsonParser.parseString(texte).getAsJsonObject().getAsJsonArray("results");
                    ChansonITunes c = new ChansonITunes();
                    c.radioCourante = radio;
                    c.titreCourant = titre;
                    c.FOUND = results != null && results.size() > 0;
                    if (c.FOUND)
                        c.LINK_HTTP = results.get(0).getAsJsonObject().get("trackViewUrl").getAsString();
                    onEvent.OnGetData(c);
                }
                catch (Exception e)
                {
                    onEvent.OnError(e.toString());
                }
            }

            @Override
            public void onErreur(String erreur)
            {
                onEvent.OnError(erreur);
            }
        });
    }
}
