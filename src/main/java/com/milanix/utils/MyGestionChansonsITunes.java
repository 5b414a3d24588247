/*
 * Keeps the list of found songs in MyBddParam, newest first, with no two songs sharing the same
 * LINK_HTTP.
 */
package com.milanix.utils;

import com.radios.radiolib.objet.ChansonITunes;

import java.util.List;

/**
 * The songs found on iTunes, newest first, each link once.
 */
public class MyGestionChansonsITunes
{
    final MyBddParam myBddParam;

    public MyGestionChansonsITunes(MyBddParam myBddParam)
    {
        this.myBddParam = myBddParam;
    }

    public void addSong(ChansonITunes chanson)
    {
        // A song whose link is already listed returns before any write, so its place stays the
        // same; a new one goes to index 0 and the whole list is saved again.
        List<ChansonITunes> liste = getList();
        for (ChansonITunes c : liste)
            if (c.LINK_HTTP.equals(chanson.LINK_HTTP))
                return;
        liste.add(0, chanson);
        myBddParam.setChansons(liste);
    }

    public List<ChansonITunes> getList()
    {
        return myBddParam.getChansons();
    }
}
