// Stand-in for the maker's radio library (not served): a song title looked up on iTunes.
package com.radios.radiolib.objet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ChansonITunes
{
    public String LINK_HTTP = "";
    public String radioCourante = "";
    public String titreCourant = "";
    public boolean FOUND = false;

    public static void openLinkITunes(Activity activity, ChansonITunes chanson)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chanson.LINK_HTTP)));
    }
}
