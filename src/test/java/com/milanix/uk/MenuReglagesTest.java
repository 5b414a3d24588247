/*
 * Drives the side menu and the pages it opens on MainActivity, checking the started intents,
 * dialogs and visibility changes each entry causes. menu clicks iv_privacy, then clicks one entry
 * inside include_menu_side. ouvert takes the next intent Robolectric recorded. lancerAvecReglages
 * waits for ll_remove_ads before tests that read the price, the tab count or the reward page.
 * Other tests cover the privacy text being fetched on every opening, the rating and remove-ads
 * prompts reached by click counts, the reward page's audio permission, the back-button order and
 * the landscape grid.
 */
package com.milanix.uk;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 20: menu, app settings, privacy policy, rating, remove ads, reward, back, rotation. */
public class MenuReglagesTest extends Hote {
    /**
     * Every call clicks iv_privacy first, the same view whose fifth click brings up the rating
     * dialog in lesActionsDemandentLaNoteEtLeRetraitDesPubs.
     */
    View menu(int id) {
        activity.findViewById(R.id.iv_privacy).performClick();
        View entree = activity.findViewById(R.id.include_menu_side).findViewById(id);
        entree.performClick();
        return entree;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the previous call. It gives null when nothing was started.
     */
    Intent ouvert() {
        return shadowOf(activity).getNextStartedActivity();
    }

    MainActivity lancerAvecReglages() throws Exception {
        lancer();
        attendre(() -> visible(R.id.ll_remove_ads));
        return activity;
    }

    @Test
    public void lesReglagesEtLesEntreesDuMenu() throws Exception {
        lancerAvecReglages();
        View page = activity.findViewById(R.id.include_menu_side);
        menu(R.id.iv_close);
        // Only the block's own visibility flag is read here, not whether the menu page around it
        // is on screen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_remove_ads).getVisibility());
        assertEquals("£1.99", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        menu(R.id.tv_optimization);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, ouvert().getAction());
        menu(R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, ouvert().getAction());
        menu(R.id.tv_all_ours_apps);
        // Only the prefix is checked, so the developer id after it can change without breaking
        // this line.
        assertTrue(ouvert().getDataString().startsWith("https://play.google.com/store/apps/dev"));
        menu(R.id.ll_podcasts);
        assertEquals("http://podcasts.partner-host.example/uk", ouvert().getDataString());
        menu(R.id.tv_alarm);
        assertTrue(visible(R.id.include_page_alarm));
        // The alarm and timer pages replace each other: opening the timer must hide the alarm
        // page.
        menu(R.id.tv_timer);
        assertTrue(visible(R.id.include_timer));
        assertFalse(visible(R.id.include_page_alarm));
        menu(R.id.tv_rate_this_app);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After ll_bt_pay, the side menu closes while ll_remove_ads stays visible and the bottom
        // ad stays hidden. Clicking the first grid child is what brings main_ad_bottom back.
        menu(R.id.ll_bt_pay);
        assertTrue(visible(R.id.ll_remove_ads));
        assertFalse(visible(R.id.include_menu_side));
        assertFalse(visible(R.id.main_ad_bottom));
        ((ViewGroup) activity.findViewById(R.id.listView_radio)).getChildAt(0).performClick();
        assertTrue(visible(R.id.main_ad_bottom));
    }

    @Test
    public void unLienPodcastsVideCacheLesPodcasts() throws Exception {
        // An empty partner link must hide the podcasts entry and leave 3 order tabs. That is one
        // fewer than the 4 TrouverTest waits for with the default settings.
        serveur.param.addProperty("LIEN_PARTENAIRE", "");
        lancerAvecReglages();
        assertFalse(activity.findViewById(R.id.ll_podcasts).getVisibility() == View.VISIBLE);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.msrv)).getAdapter().getItemCount());
    }

    @Test
    public void laPolitiqueEstChargeeAChaqueOuverture() throws Exception {
        lancer();
        menu(R.id.tv_privacy_policy);
        TextView texte = activity.findViewById(R.id.tv_text_message);
        attendre(() -> texte.getText().toString().contains("on your device only"));
        activity.findViewById(R.id.include_privacy).findViewById(R.id.iv_close).performClick();
        // Clearing the text means any text seen from here on must come from a new fetch.
        texte.setText("");
        // The port 1 proxy setting must keep the second opening empty for 500 ms. The third
        // opening comes after serveur.commeProxy and must load again, which shows each opening
        // fetches rather than reusing the first answer.
        System.setProperty("http.proxyPort", "1");
        menu(R.id.tv_privacy_policy);
        // A fixed wait is used because this check is for text that must not arrive, so there is no
        // condition to poll for.
        Thread.sleep(500);
        assertEquals("", texte.getText().toString());
        serveur.commeProxy();
        menu(R.id.tv_privacy_policy);
        attendre(() -> texte.getText().toString().contains("on your device only"));
    }

    @Test
    public void lesActionsDemandentLaNoteEtLeRetraitDesPubs() throws Exception {
        lancerAvecReglages();
        // Four clicks show no dialog and the fifth shows the rating dialog, so the count is
        // checked on both sides of the threshold. getLatestDialog gives null while no dialog has
        // been shown.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.iv_privacy).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.iv_privacy).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        // No only closes the dialog. Yes, reached again through ll_bt_google_plus, must open the
        // store page for this package and mark the rating as done.
        note.findViewById(R.id.ll_no).performClick();
        assertFalse(note.isShowing());
        activity.findViewById(R.id.ll_bt_google_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertEquals("market://details?id=com.milanix.uk", ouvert().getDataString());
        assertTrue(activity.myBddParam.isRatingDone());

        // Two more clicks bring the remove-ads dialog with the menu's price. Its yes alone leaves
        // ll_remove_ads visible. Only the in-app event hasAdsRemoved, called by hand, hides the
        // block and records the removal.
        activity.findViewById(R.id.iv_privacy).performClick();
        activity.findViewById(R.id.iv_privacy).performClick();
        Dialog pubs = ShadowDialog.getLatestDialog();
        assertEquals("£1.99", ((TextView) pubs.findViewById(R.id.tv_price)).getText().toString());
        pubs.findViewById(R.id.ll_yes).performClick();
        assertTrue(visible(R.id.ll_remove_ads));

        activity.myInApp.onEvent.hasAdsRemoved();
        assertFalse(visible(R.id.ll_remove_ads));
        assertTrue(activity.myBddParam.isAdsRemoved());
    }

    @Test
    public void laRecompenseDonneDesJoursSansPub() throws Exception {
        lancerAvecReglages();
        menu(R.id.tv_reward);
        assertTrue(visible(R.id.include_page_reward));
        assertTrue(visible(R.id.ll_block_activer_audio));
        assertFalse(visible(R.id.sv_bt_action));
        // The request code must be the reward one. A denied result keeps the activation block. The
        // permission is granted on the shadow application before the granted result, so a check of
        // the real permission state also passes.
        activity.findViewById(R.id.tv_activer).performClick();
        assertEquals(MainActivity.PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(visible(R.id.ll_block_activer_audio));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        attendre(() -> visible(R.id.sv_bt_action));
        ViewGroup choix = activity.findViewById(R.id.ll_bt_action);
        // Child 1 of ll_bt_action is the offer label. Clicking child 0 must, once the audio ad
        // completes, count one video and give one premium day.
        assertEquals("3 ads = 7 days", ((TextView) choix.getChildAt(1)).getText().toString());
        choix.getChildAt(0).performClick();
        attendre(() -> ((TextView) activity.findViewById(R.id.tv_video_watched)).getText().toString().equals("1"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_premium_days)).getText().toString());
        // 86400 is one day in seconds. The delta of 2 allows for the time that passes during the
        // test.
        assertEquals(86400, activity.myBddParam.getTimeLeftRemoveAdsReward(), 2);
        activity.onBackPressed();
        assertFalse(visible(R.id.include_page_reward));
    }

    @Test
    public void leRetourFermeDansLOrdreEtLaRotationRefaitLaGrille() throws Exception {
        lancer();
        // The first back must clear the search and keep the menu open. The second closes the timer
        // page and the third closes the menu, so back undoes the latest layer first.
        activity.barSearch.setText("rock");
        menu(R.id.tv_timer);
        activity.findViewById(R.id.iv_privacy).performClick();
        activity.onBackPressed();
        assertEquals("", activity.barSearch.getText());
        assertTrue(visible(R.id.include_menu_side));
        activity.onBackPressed();
        assertFalse(visible(R.id.include_timer));
        assertTrue(visible(R.id.include_menu_side));
        activity.onBackPressed();
        assertFalse(visible(R.id.include_menu_side));

        // The landscape qualifier is handed to onConfigurationChanged by hand. The grid must then
        // have 4 columns, and the bottom ad must still show.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = activity.getResources().getConfiguration();
        activity.onConfigurationChanged(land);
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.listView_radio)).getLayoutManager()).getSpanCount());
        assertTrue(visible(R.id.main_ad_bottom));
    }
}
