/*
 * Checks the radio grid of MainActivity against what serveur answers. The cases are a normal load,
 * a pull-to-refresh after the server's list has changed, a failed load and its retry icon, an
 * empty answer, and a restart that must keep both the list and the search text. Each test changes
 * serveur fields before or between launches, so where those changes sit relative to lancer and
 * attendreChargement decides which answer the activity gets. grille gives the names shown, and
 * they are compared in order.
 */
package com.milanix.uk;

import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the radio list at the start and on a pull. */
public class ListeRadiosTest extends Hote {
    /**
     * These are the names in the server's order. Other tests rely on there being exactly 12: the
     * refresh test drops index 0 and expects subList(1, 12).
     */
    static final String[] RADIOS_GB = {"Capital Beats", "London Jazz Club", "Manchester Rock", "Glasgow News", "Bristol Pop",
            "Cardiff Classic", "Leeds Soul", "Belfast Talk", "Oxford Indie", "Brighton Dance", "Liverpool Gold", "York Folk"};

    @Test
    public void laGrilleMontreLesRadiosDuServeur() throws Exception {
        lancer();
        assertEquals(Arrays.asList(RADIOS_GB), grille());
        // After a good load, none of the three state views may show: the first-load spinner, the
        // empty message and the retry icon.
        assertFalse(visible(R.id.progressBar_first_load));
        assertFalse(visible(R.id.tv_no_radios));
        assertFalse(visible(R.id.iv_refresh));
    }

    @Test
    public void tirerPourRafraichirPrendLaNouvelleReponse() throws Exception {
        lancer();
        serveur.radios.remove(0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the listener itself, so the test reads
        // SwipeRefreshLayout's private mListener by reflection and calls onRefresh. This ties the
        // test to that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        attendreChargement();
        assertEquals(Arrays.asList(RADIOS_GB).subList(1, 12), grille());
    }

    @Test
    public void unChargementRateMontreRafraichirQuiRecharge() throws Exception {
        // panne is set before lancer, so the very first load fails. The retry icon must then show
        // instead of the empty message.
        serveur.panne = true;
        lancer();
        assertTrue(visible(R.id.iv_refresh));
        assertFalse(visible(R.id.tv_no_radios));
        assertEquals(0, grille().size());

        serveur.panne = false;
        activity.findViewById(R.id.iv_refresh).performClick();
        attendreChargement();
        // Polls until all 12 names are back before checking that the retry icon has gone.
        attendre(() -> grille().size() == 12);
        assertFalse(visible(R.id.iv_refresh));
    }

    @Test
    public void uneReponseVideMontreAucuneRadio() throws Exception {
        // An empty JSON array, unlike a failure, must give the empty message.
        serveur.radios = new JsonArray();
        lancer();
        assertTrue(visible(R.id.tv_no_radios));
        assertEquals(0, grille().size());
    }

    @Test
    public void laListeEtLaRechercheSontGardeesAuDemarrageSuivant() throws Exception {
        lancer();
        ((EditText) activity.findViewById(R.id.et_search)).setText("rock");
        activity.finish();

        // With the server down, a freshly built activity can only show "rock" and its single match
        // from what the first run kept, not from a new fetch.
        serveur.panne = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendreChargement();
        assertEquals("rock", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList("Manchester Rock"), grille());
    }
}
