/*
 * Exercises the ways of narrowing and ordering the radio grid: text search with its clear cross,
 * categories picked from their page, order tabs with the podcasts link, likes that must last
 * across a restart, and the town bar fed from a shadow location and geocoder. chercher types into
 * et_search. toucher clicks a child of a RecyclerView after measuring and laying it out by hand at
 * 1000 by 2000. Expected names are all drawn from the server's twelve radios, so each assertion
 * fixes both which radios match and their order.
 */
package com.milanix.uk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5, 6 and 10: search, categories, order tabs, town bar, likes. */
public class TrouverTest extends Hote {
    void chercher(String texte) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(texte);
    }

    /**
     * getChildAt counts laid-out children, not adapter positions. Only positions that fit in the
     * 1000 by 2000 layout have a child to click; any other gives null.
     */
    void toucher(int id, int position) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(position).performClick();
    }

    @Test
    public void laRechercheFiltreEtLaCroixEfface() throws Exception {
        lancer();
        // Matching ignores case and finds text inside words. "POP" gives Bristol Pop. "on" gives
        // London Jazz Club and Brighton Dance in server order and nothing else.
        chercher("POP");
        assertEquals(Collections.singletonList("Bristol Pop"), grille());
        chercher("on");
        assertEquals(Arrays.asList("London Jazz Club", "Brighton Dance"), grille());
        chercher("zzz");
        assertEquals(0, grille().size());
        assertTrue(visible(R.id.tv_no_radios));
        // The cross must bring back all 12 radios and restore the magnifier icon.
        activity.findViewById(R.id.iv_effacer).performClick();
        assertEquals(12, grille().size());
        assertTrue(visible(R.id.iv_loupe));
    }

    @Test
    public void uneCategorieFiltreLaListe() throws Exception {
        lancer();
        // A raw ACTION_DOWN on et_search, not a click, is what must bring up the category bar.
        activity.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(visible(R.id.include_bar_categorie));
        activity.findViewById(R.id.include_bar_categorie).performClick();
        assertTrue(visible(R.id.include_page_categorie));
        // Categories arrive later, so the test waits for 6 items before clicking position 4. That
        // click must close the page and leave only Manchester Rock and Oxford Indie.
        attendre(() -> ((RecyclerView) activity.findViewById(R.id.rv_categorie)).getAdapter().getItemCount() == 6);
        toucher(R.id.rv_categorie, 4);
        assertFalse(visible(R.id.include_page_categorie));
        assertEquals(Arrays.asList("Manchester Rock", "Oxford Indie"), grille());
        // Search applies within the category. Clearing it returns all 12 radios, so the cross
        // resets the category too.
        chercher("ox");
        assertEquals(Collections.singletonList("Oxford Indie"), grille());
        activity.findViewById(R.id.iv_effacer).performClick();
        assertEquals(12, grille().size());
        activity.findViewById(R.id.include_bar_categorie).performClick();
        toucher(R.id.rv_categorie, 3);
        assertEquals(Arrays.asList("London Jazz Club", "Leeds Soul", "York Folk"), grille());
    }

    @Test
    public void lesOngletsDOrdreEtLesPodcasts() throws Exception {
        lancer();
        // Tab 1 puts Belfast Talk first and York Folk last, consistent with alphabetical order.
        // Tab 0 restores server order. The podcasts tab at position 3 is only clicked once the tab
        // count reaches 4.
        toucher(R.id.msrv, 1);
        assertEquals("Belfast Talk", grille().get(0));
        assertEquals("York Folk", grille().get(11));
        toucher(R.id.msrv, 0);
        assertEquals("Capital Beats", grille().get(0));
        attendre(() -> ((RecyclerView) activity.findViewById(R.id.msrv)).getAdapter().getItemCount() == 4);
        toucher(R.id.msrv, 3);
        Intent podcasts = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://podcasts.partner-host.example/uk", podcasts.getDataString());
    }

    @Test
    public void lesLikesSontGardesEtClassesEnTete() throws Exception {
        lancer();
        RecyclerView rv = activity.findViewById(R.id.listView_radio);
        // A long click likes child 3 (Glasgow News) and the heart likes child 6 (Leeds Soul). Both
        // ways must give child 3 the like_on drawable.
        rv.getChildAt(3).performLongClick();
        rv.getChildAt(6).findViewById(R.id.iv_like).performClick();
        grille();
        assertEquals(R.mipmap.like_on, shadowOf(((ImageView) rv.getChildAt(3).findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        // Tab 2 must list liked radios first, in server order, followed by the rest starting from
        // Capital Beats.
        toucher(R.id.msrv, 2);
        assertEquals(Arrays.asList("Glasgow News", "Leeds Soul", "Capital Beats"), grille().subList(0, 3));

        // Under tab 2, child 0 is Glasgow News, and ll_bt_like must unlike it. After the restart
        // only Leeds Soul is still first, which shows likes are stored across launches.
        rv.getChildAt(0).performClick();
        activity.findViewById(R.id.ll_bt_like).performClick();
        activity.finish();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        attendreChargement();
        toucher(R.id.msrv, 2);
        assertEquals(Arrays.asList("Leeds Soul", "Capital Beats"), grille().subList(0, 2));
    }

    @Test
    public void laBarreVilleChercheLaVilleDeLAppareil() throws Exception {
        lancer();
        activity.findViewById(R.id.include_bar_ville).performClick();
        assertTrue(visible(R.id.container_popup_ville));
        activity.findViewById(R.id.container_popup_ville).performClick();
        // The popup must request location under PERMISSION_REQUEST_CODE_LOCATION. A denied result
        // must leave barSearch empty.
        assertEquals(MainActivity.PERMISSION_REQUEST_CODE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("", activity.barSearch.getText());

        // The permission, a GPS last-known location and a Leeds geocoder answer are all set before
        // the granted result is delivered. The geocoder is read from barVille's private geocoder
        // field so its shadow can be fed the address.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(53.8);
        l.setLongitude(-1.55);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address leeds = new Address(Locale.UK);
        leeds.setLocality("Leeds");
        shadowOf((Geocoder) ReflectionHelpers.getField(activity.barVille, "geocoder")).setFromLocation(Collections.singletonList(leeds));
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The town must fill the search bar and act as a search, leaving only Leeds Soul.
        assertEquals("Leeds", activity.barSearch.getText());
        assertEquals(Collections.singletonList("Leeds Soul"), grille());
    }
}
