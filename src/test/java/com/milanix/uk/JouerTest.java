/*
 * Drives playback through the UI and through the service's media session callback, checking
 * mGestionRadio's state, the play button icon and the service. Tapping a radio buffers and then
 * plays it within a second, a stream with no media info ends in ERROR, next and previous wrap
 * around the list, and the volume bar maps onto the music stream. The last test checks
 * GestionRadio's state rules directly, without the activity.
 */
package com.milanix.uk;

import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milanix.utils.GestionRadio;
import com.radios.radiolib.objet.UneRadio;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 8, 9 and 21: playing from the list, the bar and the media session; volume; cast. */
public class JouerTest extends Hote {
    int etat() {
        return activity.mGestionRadio.getEtatCourant();
    }

    /**
     * Reads the resource id the play/pause drawable was created from, so the test can tell the
     * pause image from the play_on image.
     */
    int icone() {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_bt_play_pause)).getDrawable()).getCreatedFromResId();
    }

    String enCours() {
        return activity.myListViewRadio.getRadioEnCours().getNom();
    }

    @Test
    public void toucherUneRadioLaJoueEtLaRetoucherLArrete() throws Exception {
        lancer();
        toucherRadio(0);
        assertTrue(visible(R.id.include_bar_lecture));
        // Right after the tap the radio is buffering and the title shows a percent; one second
        // later it is playing.
        assertEquals(GestionRadio.BUFFERING, etat());
        assertTrue(((TextView) activity.findViewById(R.id.tv_titre)).getText().toString().endsWith("%"));
        passer(1);
        assertEquals(GestionRadio.PLAYING, etat());
        assertTrue(service.isPlaying());
        assertEquals(R.mipmap.pause, icone());
        assertEquals("Capital Beats", ((TextView) activity.findViewById(R.id.tv_nom_radio)).getText().toString());

        // A second tap on the playing radio stops it, and the icon returns to play_on.
        toucherRadio(0);
        passer(1);
        assertEquals(GestionRadio.STOPPED, etat());
        assertFalse(service.isPlaying());
        assertEquals(R.mipmap.play_on, icone());
    }

    @Test
    public void lesBoutonsDeLaBarre() throws Exception {
        lancer();
        toucherRadio(1);
        passer(1);
        // The bar's button toggles: the first click stops at once, and the second buffers again
        // and plays after a second.
        activity.findViewById(R.id.ll_bt_play_pause).performClick();
        assertEquals(GestionRadio.STOPPED, etat());
        activity.findViewById(R.id.ll_bt_play_pause).performClick();
        passer(1);
        assertEquals(GestionRadio.PLAYING, etat());
        assertEquals("London Jazz Club", enCours());

        // Close both stops playback and hides the bar.
        activity.findViewById(R.id.ll_bt_close).performClick();
        assertEquals(GestionRadio.STOPPED, etat());
        assertFalse(service.isPlaying());
        assertFalse(visible(R.id.include_bar_lecture));
    }

    @Test
    public void unFluxQuiEchoueDonneLErreur() throws Exception {
        lancer();
        // Radio 10 got no media info, so its stream fails: it is still the current radio, the
        // state is ERROR and the icon stays on pause.
        toucherRadio(10);
        passer(1);
        assertEquals("Liverpool Gold", enCours());
        assertEquals(GestionRadio.ERROR, etat());
        assertEquals(R.mipmap.pause, icone());
    }

    @Test
    public void laSessionMediaVaAuxRadiosDeLaListe() throws Exception {
        lancer();
        toucherRadio(0);
        passer(1);
        MediaSession.Callback controles = service.rappelsSession;
        // Next from Capital Beats gives London Jazz Club, two previous steps from there go past
        // the start to York Folk, and next from York Folk comes back to Capital Beats, so the list
        // wraps both ways.
        controles.onSkipToNext();
        passer(1);
        assertEquals("London Jazz Club", enCours());
        assertEquals(GestionRadio.PLAYING, etat());
        controles.onSkipToPrevious();
        controles.onSkipToPrevious();
        passer(1);
        assertEquals("York Folk", enCours());
        controles.onSkipToNext();
        passer(1);
        assertEquals("Capital Beats", enCours());
        // The search glasgow finds Glasgow News whatever the case; a search that matches nothing
        // keeps the current radio playing.
        controles.onPlayFromSearch("glasgow", null);
        passer(1);
        assertEquals("Glasgow News", enCours());
        controles.onPlayFromSearch("no such radio", null);
        passer(1);
        assertEquals("Glasgow News", enCours());
        assertEquals(GestionRadio.PLAYING, etat());
    }

    @Test
    public void leVolumeEtLeBoutonCast() throws Exception {
        lancer();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volume = activity.findViewById(R.id.seekBar_volume);
        // The expected volume is 50 * max / 100 in integer arithmetic; 99 must reach the full max,
        // and 1 must give 0.
        volume.setProgress(50);
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(99);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setProgress(1);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The cast button stays hidden here, while the cast helper holds the receiver id from the
        // resources and MainActivity as its notification class.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bt_cast).getVisibility());
        assertEquals(activity.getString(R.string.receiver_application_id), activity.player.myCast.applicationId);
        assertEquals(MainActivity.class.getName(), activity.player.myCast.classeNotification);
    }

    @Test
    public void lEtatDeLecture() {
        GestionRadio g = new GestionRadio(new GestionRadio.OnGestionRadioListener() {
        }, null, null, null);
        assertEquals(GestionRadio.STOPPED, g.getEtatCourant());
        // setPlay from STOPPED does nothing; after an ERROR it plays, and after a stop only
        // setPlayForce plays.
        g.setPlay();
        assertEquals(GestionRadio.STOPPED, g.getEtatCourant());
        UneRadio r = new UneRadio();
        r.ID = 4;
        g.setBuffering(r);
        // Buffering with null keeps the previous radio, id 4.
        g.setBuffering(null);
        assertEquals(4, g.getRadioCourante().getId());
        g.setError();
        g.setPlay();
        assertEquals(GestionRadio.PLAYING, g.getEtatCourant());
        g.setStop();
        g.setPlayForce();
        assertEquals(GestionRadio.PLAYING, g.getEtatCourant());
    }
}
