/*
 * Builds the app's menu page and wires each entry to an action. An entry opens another page,
 * switches the page selector, starts an intent or starts the in-app purchase, and almost every
 * entry then hides the menu. The podcasts, all-apps and download rows start hidden, as does
 * ll_remove_ads. They appear only when MainActivity calls setLienPodcasts, allowLinkAllOurApps or
 * refreshTextMyDownlaod. Showing the menu through setDisplayed(true), which open() also uses,
 * refreshes the price text and the battery-optimisation row each time.
 */
package com.milanix.uk.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class PageMenu extends MyPage  {
    MainActivity mainActivity;
    TextView tv_my_download_value;
    TextView tv_my_download;
    TextView tv_rate_this_app;
    TextView tv_optimization;
    TextView tv_timer;
    TextView tv_alarm;
    TextView tv_share;
    TextView tv_privacy_policy;
    TextView tv_price;
    LinearLayout ll_bt_pay;
    TextView tv_all_ours_apps;
    public TextView tv_reward;
    LinearLayout ll_podcasts;
    public LinearLayout ll_remove_ads;
    ImageView iv_close;
    String lienPodcasts = "";

    public PageMenu(MainActivity mainActivity, View rootPage) {
        super(rootPage);

        this.mainActivity = mainActivity;

        MyFonts.setFontForAll(rootPage, mainActivity.mf.getDefautBold());

        // An empty listener still makes the root clickable, so taps on the menu background are
        // consumed here rather than reaching the views underneath it.
        rootPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do Nothing
            }
        });


        // Called before tv_price and tv_optimization are looked up, which works only because the
        // false branch of the override touches neither field; passing true here would hit null
        // fields.
        setDisplayed(false);

        tv_my_download_value = rootPage.findViewById(R.id.tv_my_download_value);
        tv_my_download = rootPage.findViewById(R.id.tv_my_download);
        tv_my_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download page is shown first and the menu hidden second, so the menu's
                // hiding does not affect the new page.
                mainActivity.pageDownload.setDisplayed(true);
                setDisplayed(false);
            }
        });


        ll_remove_ads = rootPage.findViewById(R.id.ll_remove_ads);
        ll_remove_ads.setVisibility(View.GONE);

        tv_optimization = rootPage.findViewById(R.id.tv_optimization);
        tv_optimization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_click_battery_optimisation");
                GestionApp.openBatteryOptimizations(mainActivity);
                setDisplayed(false);
            }
        });


        tv_timer = rootPage.findViewById(R.id.tv_timer);
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the selector changes page, so it does not stay
                // over the timer page.
                mainActivity.barSearch.closeKeyboard();
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.TIMER);
                setDisplayed(false);
            }
        });


        tv_alarm = rootPage.findViewById(R.id.tv_alarm);
        tv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.barSearch.closeKeyboard();
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.ALARM);
                setDisplayed(false);
            }
        });


        tv_share = rootPage.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_share_app");
                // The shared text is only the app link from the string resources, offered through
                // a system chooser titled with the share string.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mainActivity.getString(R.string.url_app));
                mainActivity.startActivity(Intent.createChooser(sharingIntent, mainActivity.getString(R.string.partager_l_application)));
                setDisplayed(false);
            }
        });

        tv_privacy_policy = rootPage.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_open_privacy");
                mainActivity.pagePrivacyPolicy.setDisplayed(true);
                mainActivity.barSearch.closeKeyboard();
                setDisplayed(false);
            }
        });


        ll_bt_pay = rootPage.findViewById(R.id.ll_bt_pay);
        tv_price = rootPage.findViewById(R.id.tv_price);
        ll_bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_pay");
                // Starts the remove-ads purchase flow; the price shown beside it is refreshed from
                // skuDetails each time the menu is displayed.
                mainActivity.myInApp.askRemoveAds();
                setDisplayed(false);
            }
        });
        tv_price.setTypeface(mainActivity.mf.getDefautRegular());

        TextView tv_enjoy = rootPage.findViewById(R.id.tv_enjoy);
        tv_enjoy.setTypeface(mainActivity.mf.getDefautRegular());

        tv_all_ours_apps = rootPage.findViewById(R.id.tv_all_ours_apps);
        tv_all_ours_apps.setVisibility(View.GONE);
        tv_all_ours_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_apps");
                setDisplayed(false);
                // This row stays hidden until allowLinkAllOurApps is called.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                mainActivity.startActivity(browserIntent);
            }
        });

        tv_reward = rootPage.findViewById(R.id.tv_reward);
        // Shown when the settings activate the reward page, which nothing else opens.
        tv_reward.setVisibility(View.GONE);
        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
                mainActivity.pageReward.setDisplayed(true);
            }
        });

        ll_podcasts = rootPage.findViewById(R.id.ll_podcasts);
        ll_podcasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch covers startActivity failing, for instance when no installed app can
                // open lienPodcasts; the menu has already been hidden by then.
                try {
                    FlurryAgent.logEvent("menu_click_podcast");
                    setDisplayed(false);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lienPodcasts));
                    mainActivity.startActivity(browserIntent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        ll_podcasts.setVisibility(View.GONE);


        tv_rate_this_app = rootPage.findViewById(R.id.tv_rate_this_app);
        tv_rate_this_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("menu_click_rating");
                setDisplayed(false);
                mainActivity.openRating();
            }
        });


        iv_close = rootPage.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDisplayed(false);
            }
        });
    }

    /**
     * Keeps the link for the podcasts row and shows the row only when the link is non-empty; a
     * null argument throws at isEmpty.
     */
    public void setLienPodcasts(String lienPodcasts) {
        this.lienPodcasts = lienPodcasts;
        if (lienPodcasts.isEmpty()){
            ll_podcasts.setVisibility(View.GONE);
        }
        else{
            ll_podcasts.setVisibility(View.VISIBLE);
        }
    }

    public void allowLinkAllOurApps(){
        tv_all_ours_apps.setVisibility(View.VISIBLE);
    }

    /**
     * When showing, the price is copied only if both myInstreamaticReward's sibling myInApp and
     * its skuDetails exist, otherwise the previous text stays. The battery row is hidden once the
     * app already ignores battery optimisations. Hiding skips all of this and goes straight to the
     * base class.
     */
    @Override
    public void setDisplayed(boolean displayed){
        if (displayed){
            if (mainActivity.myInApp!=null && mainActivity.myInApp.skuDetails!=null){
                tv_price.setText(mainActivity.myInApp.skuDetails.getPrice());
            }
            UIUtil.hideKeyboard(mainActivity);
            tv_optimization.setVisibility(GestionApp.isIgnoringBatteryOptimizations(mainActivity)?View.GONE:View.VISIBLE);
        }
        super.setDisplayed(displayed);
    }

    /**
     * A count of zero or less hides both the label and the number, for example 0 hides them and 3
     * shows "3"; the text is set even when hidden.
     */
    public void refreshTextMyDownlaod(int nbFichiers) {
        tv_my_download.setVisibility(nbFichiers>0?View.VISIBLE:View.GONE);
        tv_my_download_value.setVisibility(nbFichiers>0?View.VISIBLE:View.GONE);
        tv_my_download_value.setText(String.valueOf(nbFichiers));
    }

    /**
     * Same as setDisplayed(true) but also logs the menu_open analytics event, so user-triggered
     * opens are counted.
     */
    public void open(){
        FlurryAgent.logEvent("menu_open");
        setDisplayed(true);
    }
}
