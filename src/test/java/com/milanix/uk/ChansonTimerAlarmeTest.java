/*
 * Checks on the running app, driven through Hote, that a playing station's title is looked up and
 * kept in the song history, and that ICY metadata is parsed across split reads. It also checks
 * that the sleep timer stops playback when its time runs out and that an alarm plays the chosen
 * radio at the chosen time. The helpers tap a radio and let it start, read a text view, and tap a
 * picker's child by index; the alarm date arithmetic is checked apart from the app.
 */
package com.milanix.uk;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.uk.page.PageAlarm;
import com.milanix.utils.GestionRadio;
import com.radios.radiolib.utils.ServicePlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 12 and 13: song titles and the songs found, sleep timer, alarm. */
public class ChansonTimerAlarmeTest extends Hote {
    /**
     * Taps the radio and lets one second of looper time pass, which in these tests is enough for
     * buffering to end and playback to start.
     */
    void jouer(int position) {
        toucherRadio(position);
        passer(1);
    }

    String texte(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the child at position inside the picker of the given page, which selects that value
     * just as a tap would.
     */
    void choisir(int idPage, int idPicker, int position) {
        ((ViewGroup) activity.findViewById(idPage).findViewById(idPicker)).getChildAt(position).performClick();
    }

    @Test
    public void leTitreEstCherchePuisGardeDansLesChansons() throws Exception {
        lancer();
        jouer(0);
        // The lookup answer comes back over the network, so the test polls, with real time
        // passing, until the button text becomes download this song, rather than advancing a fixed
        // time.
        attendre(() -> texte(R.id.tv_download_song).equals(activity.getString(R.string.download_this_song)));
        // The title view shows the stream title after a leading " : ", and one found song raises
        // both the history count and the download count to 1.
        assertEquals(" : Harbour Lights - Night Drive", texte(R.id.tv_titre));
        assertEquals("1", texte(R.id.tv_nb_history));
        assertEquals("1", texte(R.id.tv_my_download_value));
        activity.findViewById(R.id.ll_download_this_song).performClick();
        assertEquals("https://music.apple.com/gb/album/night-drive/1001", shadowOf(activity).getNextStartedActivity().getDataString());

        // Radio 3 announces a title that adds no song, so the same button becomes a share action
        // that sends ACTION_SEND instead of opening a link.
        jouer(3);
        attendre(() -> texte(R.id.tv_titre).equals(" : Morning Bulletin"));
        passer(1);
        assertEquals(activity.getString(R.string.share_this_song), texte(R.id.tv_download_song));
        activity.findViewById(R.id.ll_download_this_song).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

        // The history holds only the first song, labelled with its radio in parentheses, and
        // tapping it opens the same album link.
        activity.findViewById(R.id.ll_open_history).performClick();
        ViewGroup chansons = activity.findViewById(R.id.ll_chansons);
        assertEquals(1, chansons.getChildCount());
        assertEquals("Harbour Lights - Night Drive (Capital Beats)", ((TextView) chansons.getChildAt(0)).getText().toString());
        chansons.getChildAt(0).performClick();
        assertEquals("https://music.apple.com/gb/album/night-drive/1001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lesTitresIcyAChevalSurLesBlocs() throws Exception {
        // With a metadata interval of 8, every 8 audio bytes are followed by a length byte that
        // counts 16-byte blocks: 2 means the 32 bytes of a padded StreamTitle, 0 means no
        // metadata, and 1 means the 16 bytes of the last title, after which the data ends.
        byte[] flux = ("audio123" + (char) 2 + "StreamTitle='A';\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0" + "audio456" + (char) 2
                + "StreamTitle='A';\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0" + "audio789" + (char) 0 + "abcdefgh" + (char) 1 + "StreamTitle='B';")
                .getBytes(StandardCharsets.ISO_8859_1);
        List<String> titres = new ArrayList<>();
        try {
            // Each read returns at most 3 bytes, so the length bytes, the titles and the audio
            // blocks are all split across reads.
            ServicePlayer.lireIcy(new FilterInputStream(new ByteArrayInputStream(flux)) {
                @Override
                public int read(byte[] b, int off, int len) throws java.io.IOException {
                    return super.read(b, off, Math.min(len, 3));
                }
            }, 8, titres::add);
            // The input runs out, so lireIcy can only leave by an exception here; reaching this
            // line fails the test.
            fail();
        } catch (EOFException e) {
            // The repeated A is reported once, so only a change of title is passed on.
            assertEquals(Arrays.asList("A", "B"), titres);
        }
    }

    @Test
    public void leTimerArreteLaRadioEtSeRemetAZero() throws Exception {
        lancer();
        jouer(0);
        activity.findViewById(R.id.iv_privacy).performClick();
        activity.findViewById(R.id.include_menu_side).findViewById(R.id.tv_timer).performClick();
        assertTrue(visible(R.id.include_timer));
        // OK with nothing picked leaves the timer off.
        activity.findViewById(R.id.include_timer).findViewById(R.id.rl_ok).performClick();
        assertFalse(service.isTimerActivated());

        activity.findViewById(R.id.iv_privacy).performClick();
        activity.findViewById(R.id.include_menu_side).findViewById(R.id.tv_timer).performClick();
        // Position 2 of the minute picker is 10 minutes, shown as 10M; after 60 s the countdown
        // reads 00:09:00 and playback goes on, and after 540 s more, 600 s in all, the radio
        // stops.
        choisir(R.id.include_timer, R.id.spinner_minute, 2);
        activity.findViewById(R.id.include_timer).findViewById(R.id.rl_ok).performClick();
        assertFalse(visible(R.id.include_timer));
        assertEquals("10M", texte(R.id.tv_timer));
        passer(60);
        assertEquals("00:09:00", texte(R.id.tv_text_decompte));
        assertEquals(GestionRadio.PLAYING, activity.mGestionRadio.getEtatCourant());
        passer(540);
        assertEquals(GestionRadio.STOPPED, activity.mGestionRadio.getEtatCourant());
        assertFalse(service.isPlaying());
        assertTrue(visible(R.id.ll_bt_timer));

        // Position 1 of the hour picker is one hour, shown as 1H, and reset turns the timer off
        // again.
        choisir(R.id.include_timer, R.id.spinner_heure, 1);
        activity.findViewById(R.id.include_timer).findViewById(R.id.rl_ok).performClick();
        assertEquals("1H", texte(R.id.tv_timer));
        activity.findViewById(R.id.include_timer).findViewById(R.id.rl_reset).performClick();
        assertFalse(service.isTimerActivated());
        assertTrue(visible(R.id.ll_bt_timer));
    }

    @Test
    public void lAlarmeJoueLaRadioALHeure() throws Exception {
        lancer();
        jouer(2);
        // The timer button, pressed while a radio plays, opens the alarm page set to that radio.
        activity.findViewById(R.id.ll_bt_timer).performClick();
        assertTrue(visible(R.id.include_page_alarm));
        assertEquals("Manchester Rock", texte(R.id.tv_radio));
        // Hour position 7 and minute position 1 give 07h05, so this minute picker goes in steps of
        // five; the scheduled trigger is checked in local hours and minutes.
        choisir(R.id.include_page_alarm, R.id.spinner_heure, 7);
        choisir(R.id.include_page_alarm, R.id.spinner_minute, 1);
        activity.findViewById(R.id.include_page_alarm).findViewById(R.id.rl_ok).performClick();
        assertEquals("07h05", texte(R.id.tv_timer));
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.peekNextScheduledAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarme.triggerAtTime);
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.MINUTE));

        // Stops playback first, then hands the alarm's saved intent straight to the service, as
        // the alarm firing would, so the test shows that the alarm itself restarts Manchester
        // Rock.
        activity.findViewById(R.id.ll_bt_close).performClick();
        service.onStartCommand(shadowOf(alarme.operation).getSavedIntent(), 0, 1);
        passer(1);
        assertTrue(visible(R.id.include_bar_lecture));
        assertEquals("Manchester Rock", activity.myListViewRadio.getRadioEnCours().getNom());
        assertEquals(GestionRadio.PLAYING, activity.mGestionRadio.getEtatCourant());
        assertTrue(service.isPlaying());

        // Reset on the alarm page cancels the scheduled alarm and shows the timer button again.
        activity.findViewById(R.id.ll_txt_timer).performClick();
        activity.findViewById(R.id.include_page_alarm).findViewById(R.id.rl_reset).performClick();
        assertNull(alarmes.peekNextScheduledAlarm());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bt_timer).getVisibility());
    }

    @Test
    public void laProchaineAlarmeEstDemainQuandLHeureEstPassee() {
        // From 8:00, a 9:00 alarm is one hour ahead, a 7:00 alarm has already passed and lands 23
        // hours later, and 8:00 itself counts as passed and lands 24 hours later.
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 16, 8, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long maintenant = c.getTimeInMillis();
        assertEquals(maintenant + 3600000L, PageAlarm.prochaineAlarme(maintenant, 9, 0));
        assertEquals(maintenant + 23 * 3600000L, PageAlarm.prochaineAlarme(maintenant, 7, 0));
        assertEquals(maintenant + 24 * 3600000L, PageAlarm.prochaineAlarme(maintenant, 8, 0));
    }
}
