/*
 * Gives every test the same start: a StubServer acting as HTTP proxy before each test, then lancer
 * binds a real ServicePlayer, tells ShadowMediaPlayer about each stream that answers, and builds
 * MainActivity, waiting until its first load ends. The helpers then drive the main looper, either
 * by fixed steps of its clock or by polling with real time, and read or tap the grid. After each
 * test, playback and the server are stopped.
 */
package com.milanix.uk;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.radios.radiolib.utils.ServicePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's host part for the start example and the tests: the stand-in server as the HTTP
 * proxy, the player service bound, MediaPlayer given the streams that answer, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hote {
    protected StubServer serveur;
    protected ServicePlayer service;
    protected MainActivity activity;

    @Before
    public void demarrerServeur() throws Exception {
        serveur = new StubServer().commeProxy();
    }

    @After
    public void arreterServeur() {
        // The service is bound only once lancer has run, hence the checks; stopping it keeps
        // playback from outliving the test.
        if (activity != null && activity.player.mService != null) {
            activity.player.mService.stop();
        }
        serveur.stop();
    }

    protected MainActivity lancer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and its binder registered for its component name, so the
        // activity's bindService gets this same instance, which the tests then read through
        // service.
        service = Robolectric.setupService(ServicePlayer.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServicePlayer.class), service.onBind(null));
        // A HEAD request through the proxy decides which streams exist: only those answering 200
        // get media info, a one-hour duration and a 50 ms preparation delay, so any other stream
        // fails to play.
        for (JsonElement r : serveur.radios) {
            String url = "http://streams.radio-host.example/" + r.getAsJsonObject().get("ID").getAsInt();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("HEAD");
            if (c.getResponseCode() == 200) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 50));
            }
        }
        // setup takes the activity through create, start, resume and visible, before the wait for
        // its first radio load.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendreChargement();
        return activity;
    }

    protected void attendreChargement() {
        // The swipe layout's refresh indicator going off is the sign that the load is over.
        attendre(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds, 10 s at most. */
    protected static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        do {
            // Each turn moves the looper clock 20 ms and checks the condition, then sleeps 20 ms
            // of real time so work on other threads can finish; after 10 s of real time it fails
            // with timed out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < fin);
        throw new AssertionError("timed out");
    }

    /** The radio names that the grid shows. */
    protected List<String> grille() {
        // Idles first so pending layout is done; only the children the RecyclerView has laid out
        // are read, not every item of its adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.listView_radio);
        List<String> noms = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            noms.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_nom)).getText().toString());
        }
        return noms;
    }

    /** Taps the radio at that position of the grid. */
    protected void toucherRadio(int position) {
        ((RecyclerView) activity.findViewById(R.id.listView_radio)).getChildAt(position).performClick();
    }

    /** Lets that many seconds of the main looper's clock go by. */
    protected static void passer(int secondes) {
        // Advances looper time only, with no real waiting, so delayed posts due in that span run
        // at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondes));
    }

    protected boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
