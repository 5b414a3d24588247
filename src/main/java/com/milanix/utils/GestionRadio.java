/*
 * Keeps the app's playback state and current radio in memory, with helpers that flip and persist a
 * radio's favourite flag and that record an action through gestionApp.
 */
package com.milanix.utils;

import android.os.Bundle;

import com.milanix.objet.JsonData;
import com.milanix.uk.MainActivity;
import com.radios.radiolib.objet.UneRadio;

/**
 * Playback state of the app: 0 playing, 1 buffering, 2 stopped (the start state), 3 error, with
 * the current radio (the default radio, id -1, when none).
 */
public class GestionRadio
{
    public interface OnGestionRadioListener
    {
    }

    public static final int PLAYING = 0, BUFFERING = 1, STOPPED = 2, ERROR = 3;

    final OnGestionRadioListener listener;
    final MainActivity mainActivity;
    /**
     * Starts at STOPPED, so setPlay alone never starts playback.
     */
    int etatCourant = STOPPED;
    /**
     * Default radio; setRadioCouranteIfNotSet treats its id -1 as unset.
     */
    UneRadio radioCourante = new UneRadio();

    public GestionRadio(OnGestionRadioListener listener, MainActivity mainActivity, Bundle savedInstanceState, JsonData jData)
    {
        this.listener = listener;
        this.mainActivity = mainActivity;
    }

    public int getEtatCourant()
    {
        return etatCourant;
    }

    /** A stop is kept: only buffering or an error turns into playing. */
    public void setPlay()
    {
        if (etatCourant != STOPPED)
            etatCourant = PLAYING;
    }

    /**
     * Sets PLAYING from any state, STOPPED included.
     */
    public void setPlayForce()
    {
        etatCourant = PLAYING;
    }

    /** A null radio keeps the current one. */
    public void setBuffering(UneRadio radio)
    {
        etatCourant = BUFFERING;
        if (radio != null)
            radioCourante = radio;
    }

    public void setStop()
    {
        etatCourant = STOPPED;
    }

    public void setError()
    {
        etatCourant = ERROR;
    }

    public UneRadio getRadioCourante()
    {
        return radioCourante;
    }

    public void setRadioCouranteIfNotSet(UneRadio radio)
    {
        // Replaces only the default radio; a null argument changes nothing.
        if (radioCourante.getId() == -1 && radio != null)
            radioCourante = radio;
    }

    /** Takes the current radio from a new list, where the same radio is found again. */
    public void majRadioCouranteFromApi(JsonData jData)
    {
        // Matches by id with no break, so with duplicate ids the last one wins; a radio absent
        // from the list keeps the old object.
        for (UneRadio r : jData.RADIOS)
            if (r.getId() == radioCourante.getId())
                radioCourante = r;
    }

    public void setLikeRevert(UneRadio radio)
    {
        // Flips the flag on the shared object, so the grid shows it at its next bind, then stores
        // the new value for that id.
        radio.FAV = !radio.FAV;
        mainActivity.myBddParam.setFavori(radio.getId(), radio.FAV);
    }

    public void addAction()
    {
        // gestionApp may be null; the action is then dropped.
        if (mainActivity.gestionApp != null)
            mainActivity.gestionApp.addAction();
    }
}
