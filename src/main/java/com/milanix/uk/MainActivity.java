/*
 * Runs the main screen of a radio-streaming app: a grid of stations, a playback bar, pop-up pages
 * (category, alarm, timer, download, privacy, reward, menu), ad containers and an in-app purchase
 * for removing ads. A tap in the ListViewRadio grid reaches playRadio or stopRadio, which drive
 * the MyPlayer instance and the playback state held by mGestionRadio. Player callbacks then update
 * that state and call refreshAffichage, which redraws the play and like icons, the banner
 * visibility and the song title from it. Fields such as titleSong, needDisplayPopupRemoveAdds and
 * keyboardVisibilityPlayerWasOpened carry state between callbacks. onCreate builds everything in a
 * fixed order, and gestionApp is assigned near its end, so checkDisplayBanner changes nothing
 * until then.
 */
package com.milanix.uk;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flurry.android.FlurryAgent;
import com.milanix.adapter.ListViewRadio;
import com.milanix.objet.JsonData;
import com.milanix.uk.bar.BarCategorie;
import com.milanix.uk.bar.BarLecture;
import com.milanix.uk.bar.BarSearch;
import com.milanix.uk.bar.BarVille;
import com.milanix.uk.onglet_order.OngletOrder;
import com.milanix.uk.page.PageAlarm;
import com.milanix.uk.page.PageCategorie;
import com.milanix.uk.page.PageDownload;
import com.milanix.uk.page.PageMenu;
import com.milanix.uk.page.PagePrivacyPolicy;
import com.milanix.uk.page.PageReward;
import com.milanix.uk.page.PageSelector;
import com.milanix.uk.page.PageTimer;
import com.milanix.utils.GestionRadio;
import com.milanix.utils.MyBdd;
import com.milanix.utils.MyBddParam;
import com.milanix.utils.MyGestionApp;
import com.milanix.utils.MyPlayer;
import com.milanix.utils.WsApi;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.MyMainActivity;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyInApp;
import com.ravencorp.ravenesslibrary.divers.MyUtils;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.ravencorp.ravenesslibrarycast.core.MyCast;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Supplies the hooks the MyMainActivity base class calls (getListView, playRadio,
 * checkDisplayBanner); the player and myInApp fields used throughout are inherited rather than
 * declared here.
 */
public class MainActivity extends MyMainActivity {
    @Override
    public MyRecyclerView getListView() {
        return myListViewRadio;
    }

    /**
     * Switches playback to the given radio: it stops whatever is playing, shows the player bar,
     * puts mGestionRadio in its buffering state for this radio and marks it as current in the list
     * before starting the stream. When player.play returns false, gestionApp.addAction is called.
     * Any exception moves the state to ERROR. The list redraw and refreshAffichage run after the
     * try block, so they happen on success and on failure alike.
     */
    @Override
    public void playRadio(UneRadio radio) {
        try {
            // Stopping first resets titleSong and the buffering spinner, so the new station never
            // shows the previous station's song title.
            stopRadio();

            barLecture.setDisplayed(true);

            mGestionRadio.setBuffering(radio);
            myListViewRadio.setRadioEnCours(radio);

            if (!player.play(radio)) {
                gestionApp.addAction();
            }

        } catch (Exception ex) {
            mGestionRadio.setError();
            ex.printStackTrace();
        }
        myListViewRadio.notifyDataSetChanged();
        refreshAffichage();
    }

    /**
     * Key handed to MyFlurry.initFlurry in onCreate; analytics events below are logged through
     * FlurryAgent.
     */
    public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    /**
     * Assigned near the end of onCreate, after the list, player and bars exist; until then it is
     * null, and checkDisplayBanner tests for that.
     */
    public MyGestionApp gestionApp;

    public WsApi api;

    private RecyclerView gvListRadio;

    SwipeRefreshLayout swipe;

    public AudioManager mAudio;
    public GestionRadio mGestionRadio;

    /**
     * Launch count read from the parameter database after AddNbLaunch has incremented it; later
     * passed to the player service when ad parameters arrive.
     */
    int nbLaunch;

    public MyBddParam myBddParam;
    /**
     * Last JsonData received from the list loader. onCreate seeds it from the database before
     * GestionRadio is built, and OnGetData replaces it with each fresh result.
     */
    JsonData jData;

    private LinearLayout ll_grpd;

    public MyFonts mf;

    /**
     * Ensures checkDisplayBordelTop registers its keyboard listener once, however often it is
     * called.
     */
    boolean initCheckDisplayBordelTop = false;

    /**
     * Alarm settings loaded from the parameter database in onCreate.
     */
    public ObjAlarm objAlarm = null;

    public PageAlarm pageAlarm;
    public PageReward pageReward;
    public PageDownload pageDownload;

    PageCategorie pageCategorie;

    public PageSelector pageSelector;

    public PagePrivacyPolicy pagePrivacyPolicy;

    PageTimer pageTimer;
    public PageMenu pageMenu;

    public BarVille barVille;

    public BarSearch barSearch;

    public BarCategorie barCategorie;

    /**
     * Container cleared by setAdsBandeau.
     */
    private LinearLayout ll_native_ads;


    /**
     * The three banner containers are shown or hidden together by checkDisplayBanner(int,
     * boolean).
     */
    private LinearLayout mainAdBottom;
    private LinearLayout mainAdTop;
    private LinearLayout mMainAdMiddle;

    public ListViewRadio myListViewRadio = null;

    OngletOrder ongletOrder;

    public BarLecture barLecture = null;

    /**
     * Song title reported by the stream. Empty means no title is known; stopRadio, the stop
     * callback and the pause callback reset it so a stale title is not shown.
     */
    private String titleSong = "";

    /**
     * Set when a remove-ads popup is requested before the in-app product details have loaded;
     * skuInAvaliable reads and clears it.
     */
    boolean needDisplayPopupRemoveAdds = false;

    /**
     * Request codes passed when asking for runtime permissions, matched in
     * onRequestPermissionsResult: location for the city bar, audio recording for the reward page.
     */
    public final static int PERMISSION_REQUEST_CODE_LOCATION = 1;
    public final static int PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD = 2;

    /**
     * Builds the screen in an order later steps depend on: database and API first, then pages and
     * bars, then the radio list, then GestionRadio, which needs the JsonData read from the
     * database, then the player, and finally gestionApp, pageReward and MyInApp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        pageSelector = new PageSelector();

        MyFlurry.initFlurry(this, MY_FLURRY_APIKEY);
        mf = new MyFonts(getAssets());

        // The parameter helper wraps the database link; the launch counter is incremented before
        // being read at the nbLaunch assignment, so the value read includes this launch.
        myBddParam = new MyBddParam(new MyBdd(this).getLink());

        myBddParam.AddNbLaunch();

        objAlarm = myBddParam.getAlarm();

        api = new WsApi(this, getString(R.string.type_radio), myBddParam.getIdentifiant(this));

        TextView tv_grpd_settings = (TextView) findViewById(R.id.tv_grpd_settings);
        tv_grpd_settings.setTypeface(mf.getDefautBold());
        ll_grpd = (LinearLayout) findViewById(R.id.ll_grpd);

        ll_native_ads = (LinearLayout) findViewById(R.id.ll_native_ads);

        mainAdBottom = (LinearLayout) findViewById(R.id.main_ad_bottom);
        mMainAdMiddle = (LinearLayout) findViewById(R.id.main_ad_middle);
        mainAdTop = (LinearLayout) findViewById(R.id.main_ad_top);

        gvListRadio = (RecyclerView) findViewById(R.id.listView_radio);

        pageMenu = new PageMenu(this, findViewById(R.id.include_menu_side));

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.black, R.color.bleu, R.color.bleu_clair, R.color.bleu_fonce);
        // The refresh spinner is started right away, before the first list load begins further
        // down.
        swipe.setRefreshing(true);

        mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        nbLaunch = myBddParam.getNbLaunch();
        jData = myBddParam.getJsonData();

        pageAlarm = new PageAlarm(findViewById(R.id.include_page_alarm), this);

        pageTimer = new PageTimer(findViewById(R.id.include_timer), this);
        // Timer page callback. A duration of 0 or less activates no timer, but the current radio
        // is still refreshed when one is set, meaning its internal id is not -1.
        pageTimer.setOnEventListener(new PageTimer.OnEvent() {
            @Override
            public void onValidate(int timerDuration) {
                if (timerDuration > 0) {
                    player.mService.ActivateTimer(timerDuration);
                }

                if (mGestionRadio.getRadioCourante().getIdInterne() != -1) {
                    mGestionRadio.addAction();
                    refreshAffichage();
                }
            }

            @Override
            public void onCancel() {
                player.mService.DeactivateTimer();
            }
        });

        pageDownload = new PageDownload(findViewById(R.id.include_download), this);

        pageCategorie = new PageCategorie(findViewById(R.id.include_page_categorie), this);
        // Choosing a category hides the category page, shows the choice in the category bar and
        // reloads the grid filtered by the selected category id; the reload and banner check are
        // skipped while the list is not yet built.
        pageCategorie.setOnEvent(new PageCategorie.onEvent() {
            @Override
            public void onCategorieSelected(Categorie ca) {
                pageCategorie.setDisplayed(false);

                barCategorie.setCatSelected(ca);

                if (myListViewRadio != null) {
                    myListViewRadio.reload(pageCategorie.rvCategorieSelection.selectedCategorieId);

                    checkDisplayBanner();
                }

                barSearch.redrawCroix();
            }
        });


        barVille = new BarVille(findViewById(R.id.include_bar_ville), this, (RelativeLayout) findViewById(R.id.container_popup_ville), (RelativeLayout) findViewById(R.id.container_popup_ville_top));

        ongletOrder = new OngletOrder(this, (MultiSnapRecyclerView) findViewById(R.id.msrv));

        // When the category bar appears, the category page loads its data so it is ready before
        // the user opens it; either way the order tabs recompute their visibility.
        barCategorie = new BarCategorie(findViewById(R.id.include_bar_categorie), this, new BarCategorie.onEvent() {
            @Override
            public void askDisplayPageCategorie() {
                pageCategorie.setDisplayed(true);
            }

            @Override
            public void isDisplayed(boolean isDisplayed) {
                if (isDisplayed) {
                    pageCategorie.load();
                }
                ongletOrder.updateDisplayed();
            }
        });

        barLecture = new BarLecture(findViewById(R.id.include_bar_lecture), this);
        barLecture.setOnEvent(new BarLecture.onEvent() {
            @Override
            public void playPause() {
                TogglePlayStop();
                refreshAffichage();
                myListViewRadio.notifyDataSetChanged();
            }

            @Override
            public void checkVolume() {
            }

            @Override
            public void displayChange() {
                checkDisplayBanner();
            }

            // Closing the player stops playback and hides the bar; the list redraw clears the
            // playing highlight.
            @Override
            public void stopAndclose() {
                stopRadio();
                refreshAffichage();

                barLecture.setDisplayed(false);
                myListViewRadio.notifyDataSetChanged();
                mGestionRadio.addAction();

            }
        });

        barSearch = new BarSearch(findViewById(R.id.include_bar_search), this, mf.getDefautRegular(), (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), barCategorie);
        // Each search reloads the grid with the typed text. The category bar is told whether the
        // field holds text, an empty string counting as none.
        barSearch.setOnEvent(new BarSearch.onEvent() {
            @Override
            public void search(String text) {
                if (myListViewRadio != null) {
                    myListViewRadio.reload(text);

                    checkDisplayBanner();
                }
            barCategorie.hasTextInSearch = !text.isEmpty();
            }

            // Closing search resets the filter completely: category id 0, empty search text, the
            // default "all" category shown in the bar, and both category bar and page hidden.
            @Override
            public void close() {
                pageCategorie.rvCategorieSelection.selectedCategorieId = 0;
                myListViewRadio.reload("", pageCategorie.rvCategorieSelection.selectedCategorieId);
                checkDisplayBanner();
                barCategorie.setCatSelected(Categorie.createDefautAll(getString(R.string.all)));
                barCategorie.setDisplayed(false);
                pageCategorie.setDisplayed(false);
                mGestionRadio.addAction();
            }
        });

        // On init les listes
        (myListViewRadio = new ListViewRadio(this, myBddParam, myBddParam.getParamGestionApp(), getString(R.string.type_radio), getString(R.string.code_pays),
                                            swipe, (ProgressBar) findViewById(R.id.progressBar_first_load), (ImageView) findViewById(R.id.iv_refresh),
                                            gvListRadio, (TextView) findViewById(R.id.tv_no_radios)))

                .setOnEventListener(new ListViewRadio.OnEventRecycleView() {

                    // Taps on ad entries are ignored; for a real radio the keyboard is closed
                    // first so the grid is fully visible.
                    @Override
                    public void onClickRadio(UneRadio uneRadio) {
                        barSearch.closeKeyboard();
                        if (!uneRadio.isAd()) {

                            // Clicking the radio currently playing stops it, any other case starts the clicked radio
                            if (mGestionRadio.getEtatCourant() == GestionRadio.STOPPED
                                    || mGestionRadio.getEtatCourant() == GestionRadio.ERROR
                                    || uneRadio.getId() != myListViewRadio.getRadioEnCours().getId()) {

                                stopRadio();
                                playRadio(uneRadio);

                            } else {
                                stopRadio();
                                mGestionRadio.addAction();
                            }
                        }
                    }


                    @Override
                    public void onLongClickRadio(UneRadio uneRadio) {
                        mGestionRadio.setLikeRevert(uneRadio);
                        // refreshLike
                        myListViewRadio.notifyDataSetChanged();
                        refreshAffichage();
                    }

                    @Override
                    public void revertLike(UneRadio uneRadio) {
                        mGestionRadio.setLikeRevert(uneRadio);
                        // refreshLike
                        myListViewRadio.notifyDataSetChanged();
                        refreshAffichage();
                    }

                    // Keeps the current radio in GestionRadio in step with freshly loaded data and
                    // stores the result in jData; the null check covers data arriving while
                    // mGestionRadio is still unassigned.
                    @Override
                    public void OnGetData(JsonData jData) {
                        if (mGestionRadio != null) {
                            mGestionRadio.majRadioCouranteFromApi(jData);
                        }
                        MainActivity.this.jData = jData;
                    }
                });
        // Ads inside the grid are allowed only in portrait; onConfigurationChanged and the
        // keyboard listener update this later.
        myListViewRadio.setAdsAllowToBeDisplayed(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        // Built after the list exists and before the first reload, with jData read from the
        // database and the saved instance state, so the current radio can be restored before fresh
        // data comes in.
        mGestionRadio = new GestionRadio(new GestionRadio.OnGestionRadioListener() {
        }, this, savedInstanceState, jData);

        // First load of the station list; later reloads come from pull-to-refresh, search and
        // category selection.
        myListViewRadio.reload();

        pagePrivacyPolicy = new PagePrivacyPolicy(findViewById(R.id.include_privacy), this, api);


        // The player is created here, before the like, timer and volume handlers below use it.
        initMyPlayer();

        /**
         * Bt like
         */
        barLecture.ll_bt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("player_favoris");
                mGestionRadio.addAction();
                LikeRadio();
            }
        });

        /**
         * Bt alarm
         */
        barLecture.ll_bt_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("player_alarm_timer");
                mGestionRadio.addAction();
                // The alarm page receives the playing radio as its target when one exists, then
                // the page selector opens the alarm page.
                if (myListViewRadio.getRadioEnCours() != null) {
                    pageAlarm.setRadio(myListViewRadio.getRadioEnCours());
                }

                pageSelector.updateDisplayed(PageSelector.Page.ALARM);
            }
        });
        barLecture.ll_txt_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGestionRadio.addAction();
                pageSelector.updateDisplayed(PageSelector.Page.ALARM);
            }
        });

        /**
         * Bt rating
         */
        barLecture.ll_bt_google_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("player_rating");
                openRating();
            }
        });

        // On cache le bouton pour la barre de recherche
        if (myBddParam.isAdsRemoved()) {
            barSearch.ll_remove_ads.setVisibility(View.GONE);
        }

        // Puts the volume slider at the device music volume, converted to the slider scale by
        // getVolumeVolumeToSeek.
        barLecture.sbBlockDetailLectureVolume.setProgress(getVolumeVolumeToSeek(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC)));
        barLecture.sbBlockDetailLectureVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The slider is kept between 3 and 97 so the thumb stays visible, while positions
            // beyond those limits send full volume (100) or silence (0). setProgress calls this
            // listener again with 97 or 3, which applies that value first; the outer call then
            // applies 100 or 0. When connected to a cast device the 0 to 100 value goes to the
            // cast volume directly; otherwise it is converted to the music stream scale.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("MY_DEBUG", "barLecture.sbBlockDetailLectureVolume.onProgressChanged");
                if (barLecture.sbBlockDetailLectureVolume.getProgress() > 97) {
                    barLecture.sbBlockDetailLectureVolume.setProgress(97);
                    progress = 100;
                } else if (barLecture.sbBlockDetailLectureVolume.getProgress() < 3) {
                    barLecture.sbBlockDetailLectureVolume.setProgress(3);
                    progress = 0;
                }

                if (player.myCast.isConnectedToCast()) {
                    player.myCast.setVolume(progress);
                } else {
                    mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeSeekToVolume(progress), 0);
                }
            }
        });


        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myListViewRadio.reload();
            }
        });

        ll_grpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pagePrivacyPolicy != null) {
                    pagePrivacyPolicy.setDisplayed(false);
                }
                // Hides the privacy page if open, then asks gestionApp to show the consent
                // settings; the boolean argument is passed through as given.
                gestionApp.checkRgpd(true);
            }
        });


        // Attaches the adapter and grid layout to the RecyclerView.
        InitListRadio();

        updateTitleAndBuffering();
        refreshAffichage();


        // While the keyboard is visible the player bar is hidden and ads in the grid are disabled;
        // keyboardVisibilityPlayerWasOpened records whether the bar was open, so it is reopened
        // only in that case when the keyboard closes. The banner check runs last, and while the
        // keyboard is visible it hides the banners.
        KeyboardVisibilityEvent.setEventListener(MainActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {

                ongletOrder.updateDisplayed();

                if (isVisible) {
                    myListViewRadio.setAdsAllowToBeDisplayed(false);
                    keyboardVisibilityPlayerWasOpened = barLecture.isDisplayed();
                    barLecture.setDisplayed(false);
                } else {
                    if (keyboardVisibilityPlayerWasOpened) {
                        barLecture.setDisplayed(true);
                    }
                    myListViewRadio.setAdsAllowToBeDisplayed(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                }

                checkDisplayBanner();
            }
        });


        // Ad and app-management controller. Its callbacks drive the remove-ads popup, the rating
        // dialog, the consent button, native ads in the grid and the reward flow; run() below
        // starts it.
        gestionApp = new MyGestionApp(this, myBddParam.getIdentifiant(this), false, getString(R.string.link_api_gestion_app), myBddParam, mf,
                new GestionApp.onEventGestionApp() {
                    @Override
                    public void showRemoveAdsPopup() {
                        if (myInApp != null && myInApp.skuDetails != null) {
                            openRemoveAds();

                        } else {
                            needDisplayPopupRemoveAdds = true;
                        }
                    }

                    @Override
                    public void showRating() {
                        openRating();
                    }

                    @Override
                    public void displayBtSettingGrpd(boolean display) {
                        ll_grpd.setVisibility(display ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNativeReceived(ObjRecyclerViewAbstract objRecyclerView) {
                        myListViewRadio.setParamGestionAppAndReloadNative(gestionApp.getParamGestionApp(), gestionApp);
                    }

                    @Override
                    public void onNativeInterToDisplay(ObjRecyclerViewAbstract objRecyclerView) {

                    }

                    @Override
                    public void onClickNative() {

                    }

                    @Override
                    public void onInterClosed() {

                    }

                    // Applies server parameters. The remove-ads entries show only when ads are not
                    // already removed and the server allows REMOVE_ADS; the reward entry only when
                    // REWARD_ACTIVATE is set and ads are not removed. The player service receives
                    // the launch count and parameters when it is bound.
                    @Override
                    public void onParamReceived(ParamGestionApp p) {

                        Log.i("MY_DEBUG_REWARD", "myBddParam.isAdsRemoved=" + myBddParam.isAdsRemoved() + " p.REWARD_ACTIVATE=" + p.REWARD_ACTIVATE);
                        if (!myBddParam.isAdsRemoved() && p.REMOVE_ADS) {
                            pageMenu.ll_remove_ads.setVisibility(View.VISIBLE);
                            barSearch.ll_remove_ads.setVisibility(View.VISIBLE);
                        } else {
                            pageMenu.ll_remove_ads.setVisibility(View.GONE);
                            barSearch.ll_remove_ads.setVisibility(View.GONE);
                        }

                        pageMenu.setLienPodcasts(p.LIEN_PARTENAIRE);
                        pageMenu.tv_reward.setVisibility(p.REWARD_ACTIVATE && !myBddParam.isAdsRemoved() ? View.VISIBLE : View.GONE);

                        if (p.LINK_ALL_APPS_ALLOWED) {
                            pageMenu.allowLinkAllOurApps();
                        }

                        ongletOrder.setLienPodcasts(p.LIEN_PARTENAIRE);

                        checkDisplayBanner();

                        if (player.mService != null) {
                            player.mService.initTargetSpot(nbLaunch, p, mAudio, null);
                        }
                    }
                },
                new GestionPub.OnEventReward() {
                    @Override
                    public void hasRewardAvailiable() {
                        pageReward.setRewardVideoAvailiable();
                    }

                    @Override
                    public void hasRewardNotAvailiable() {

                    }

                    @Override
                    public void onCompleted() {
                        rewardCompleted();
                    }

                    @Override
                    public void onAdShown() {

                    }
                });
        // Set before run() so the value is in place when the controller starts.
        gestionApp.placementAdChoiceAdmob = 1;

        gestionApp.run();

        // Created after gestionApp.run(); the reward callbacks above use this field.
        pageReward = new PageReward(findViewById(R.id.include_page_reward), this);


        // Purchase handling. hasAdsRemoved persists the purchase, tells gestionApp, removes ads
        // from the grid and hides both remove-ads entries. skuInAvaliable opens any popup deferred
        // by showRemoveAdsPopup and clears the flag whether or not a popup was pending. The last
        // argument passes the stored removed-ads state.
        myInApp = new MyInApp(this, new MyInApp.OnEvent() {
            @Override
            public void hasAdsRemoved() {
                Log.i("DEBUG_MY_INAPP", "hasAdsRemoved called");

                Log.i("DEBUG_MY_INAPP", "myInApp.setOnEventListenerInApp.hasAdsRemoved");
                myBddParam.setAdsRemoved(true);
                if (gestionApp != null) {
                    gestionApp.setAdsRemoved();
                }
                myListViewRadio.deleteAllAds();

                pageMenu.ll_remove_ads.setVisibility(View.GONE);
                barSearch.ll_remove_ads.setVisibility(View.GONE);
            }

            @Override
            public void skuInAvaliable() {
                if (needDisplayPopupRemoveAdds) {
                    openRemoveAds();
                }
                needDisplayPopupRemoveAdds = false;
            }
        }, myBddParam.isAdsRemoved());
    }

    /**
     * Re-evaluates the category and city bars for the current keyboard state. The first call also
     * registers a keyboard listener that re-checks the category bar when the keyboard closes and
     * the city bar on every change.
     */
    public void checkDisplayBordelTop(boolean byPassCanSearchMode) {
        boolean isKeyBoardVisible = KeyboardVisibilityEvent.isKeyboardVisible(MainActivity.this);

        barCategorie.checkDisplay(isKeyBoardVisible, byPassCanSearchMode);
        barVille.checkCanDisplayed();

        if (!initCheckDisplayBordelTop) {
            initCheckDisplayBordelTop = true;

            KeyboardVisibilityEvent.setEventListener(MainActivity.this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (!isVisible) {
                        barCategorie.checkDisplay(false, false);
                    }
                    barVille.checkCanDisplayed();
                }
            });
        }
    }

    public void askRemoveAds() {
        myInApp.askRemoveAds();
    }

    /**
     * Uses the current orientation, with keyboard visibility as the force-hide flag, so an open
     * keyboard hides all banners.
     */
    @Override
    public void checkDisplayBanner() {
        checkDisplayBanner(getResources().getConfiguration().orientation, KeyboardVisibilityEvent.isKeyboardVisible(MainActivity.this));
    }

    /**
     * Converts the number of completed reward videos into days without ads through the server
     * reward parameters. With 3 days won, 3 * 24 * 60 * 60 = 259200 seconds is stored as the
     * ad-free period, ads are removed from gestionApp and the grid, and the reward page is
     * refreshed. When 0 days are won only the page is refreshed.
     */
    public void rewardCompleted() {
        int nbJoursWon = gestionApp.getParamGestionApp().getRewardParameters().getNbWon(myBddParam.getNbAdsRewardCompleted());
        Log.i("DEBUG_MY", "MyAdInCube.OnEventReward.onCompleted nbJoursWon=" + nbJoursWon);
        if (nbJoursWon > 0) {
            myBddParam.setSecondToRemoveAdsRewardTimestampMax(nbJoursWon * 24 * 60 * 60);
            gestionApp.setAdsRemoved();
            myListViewRadio.deleteAllAds();
        }
        pageReward.update();
    }

    /**
     * The three banner containers are shown when the server enables BANNER_SOUS_LIST, the device
     * is in landscape or the player bar is visible, unless forceHide is true. While gestionApp is
     * null nothing changes, and any exception, for example from views not yet found, is logged and
     * ignored.
     */
    public void checkDisplayBanner(int orientation, boolean forceHide) {
        try {
            Log.i("MY_DEBUG", "checkDisplayBanner gestionApp=" + (gestionApp != null) + " orientation=" + orientation
                    + " barLecture.isDisplayed()=" + barLecture.isDisplayed()
                    + " KeyboardVisibilityEvent.isKeyboardVisible(this)=" + KeyboardVisibilityEvent.isKeyboardVisible(this));
            if (gestionApp != null) {
                if ((gestionApp.getParamGestionApp().BANNER_SOUS_LIST || orientation == Configuration.ORIENTATION_LANDSCAPE || barLecture.isDisplayed()) && !forceHide) {
                    mainAdBottom.setVisibility(View.VISIBLE);
                    mainAdTop.setVisibility(View.VISIBLE);
                    mMainAdMiddle.setVisibility(View.VISIBLE);
                } else {
                    mainAdBottom.setVisibility(View.GONE);
                    mainAdTop.setVisibility(View.GONE);

                    mMainAdMiddle.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the player bar was open when the keyboard appeared; read when the keyboard hides
     * again.
     */
    private boolean keyboardVisibilityPlayerWasOpened = false;

    /**
     * Creates the player with the bar's cast route button and wires cast and playback callbacks.
     * Most callbacks update mGestionRadio and then call refreshAffichage so the icons follow the
     * state.
     */
    private void initMyPlayer() {
        player = new MyPlayer(this, barLecture.media_route_button, new MyCast.onEvent() {
            @Override
            public void castAvaliable(boolean avaliable) {

                // Playback stops when cast availability changes while nothing plays, or when cast
                // becomes unavailable.
                if (!player.isPlaying() || !avaliable) {
                    stopRadio();
                }

            }

            @Override
            public void onConnectedToCast(boolean isConnected) {
                if (isConnected) {
                    barLecture.media_route_button.setBackgroundResource(R.drawable.rounded_cast_on);
                } else {
                    barLecture.media_route_button.setBackgroundResource(R.drawable.rounded_cast_off);
                }
            }

            @Override
            public void showBtCast(boolean display) {
                barLecture.ll_bt_cast.setVisibility(display ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onConnectedVolume(double volume) {
                // The cast volume is truncated to an int and moved onto the slider, which also
                // triggers the slider listener.
                barLecture.sbBlockDetailLectureVolume.setProgress((int) volume);
            }
        });
        player.SetOnPlayerListener(new MyPlayerAbstract.OnPlayerListener() {
            // Next, previous and find requests, for example from the player service, pick a radio
            // from the list and play it; failures, such as no matching radio, are logged and
            // skipped.
            @Override
            public void OnPlayerNextAsked() {
                try {
                    UneRadio modelRadio = myListViewRadio.getNextRadio();
                    playRadio(modelRadio);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnPlayerPreviousAsked() {
                try {
                    UneRadio modelRadio = myListViewRadio.getPreviousRadio();
                    playRadio(modelRadio);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnPlayerPlayListener() {
                mGestionRadio.setPlay();
                barLecture.myBuffering.stop();
                barLecture.setDisplayed(true);

                refreshAffichage();
            }

            // Playback started elsewhere, for example restored from the service: the bar is shown,
            // the state is forced to playing and the radio is marked current, but GestionRadio's
            // current radio is set only if none is set yet. Any loading screen from gestionApp is
            // closed.
            @Override
            public void OnPlayerInitPlayingListener(UneRadio modelRadio) {
                barLecture.setDisplayed(true);
                mGestionRadio.setPlayForce();
                myListViewRadio.setRadioEnCours(modelRadio);
                mGestionRadio.setRadioCouranteIfNotSet(myListViewRadio.getRadioFromModelRadio(modelRadio));
                if (gestionApp.myLoadingAbstract != null) {
                    gestionApp.myLoadingAbstract.forceClose();
                }

                refreshAffichage();
            }

            @Override
            public void OnPlayerBufferingListener(int percent) {
                // Buffering updates are acted on only outside STOPPED and PLAYING. In those two
                // states, a spinner still running is just stopped.
                if (mGestionRadio.getEtatCourant() != GestionRadio.STOPPED && mGestionRadio.getEtatCourant() != GestionRadio.PLAYING) {

                    // Above 70 percent the stream counts as playing and the spinner stops; at 70
                    // or below the spinner runs. For example, 80 switches to playing and 40 keeps
                    // buffering.
                    if (percent > 70) {
                        mGestionRadio.setPlay();
                        barLecture.myBuffering.stop();
                    } else {
                        barLecture.myBuffering.start();
                        mGestionRadio.setBuffering(null);
                    }

                    refreshAffichage();
                } else {
                    if (barLecture.myBuffering.isBuffering()) {
                        barLecture.myBuffering.stop();
                    }
                }
            }

            @Override
            public void OnPlayerStopListener() {
                titleSong = "";
                mGestionRadio.setStop();
                refreshAffichage();
            }

            @Override
            public void OnPlayerPauseListener() {
                mGestionRadio.setStop();
                barLecture.myBuffering.stop();
                myListViewRadio.notifyDataSetChanged();
                titleSong = "";
                refreshAffichage();
            }

            @Override
            public void OnPlayerErrorListener(String message, boolean fromService) {
                Log.e("DEBUG", "Main:OnPlayerErrorListener:" + message);
                mGestionRadio.setError();
                barLecture.myBuffering.stop();
                myListViewRadio.notifyDataSetChanged();
                refreshAffichage();
            }

            @Override
            public void OnPlayerErrorListenerAdmin(String message) {
            }

            // A new stream title replaces titleSong and redraws only the title and buffering area.
            @Override
            public void OnPlayerTitleChangeListener(String titre, boolean fromService) {
                titleSong = titre;
                updateTitleAndBuffering();
            }

            @Override
            public void OnPlayerServiceStreamChange(String type) {

            }

            @Override
            public void onPlayerStreamFormat(String format) {
            }

            // The timer page always receives the remaining seconds; the bar label shows them only
            // while the service reports an active timer, and 0 otherwise.
            @Override
            public void OnPlayerTimerListener(int secondesRestantes) {
                pageTimer.setSecondesRestantes(secondesRestantes);
                if (player.mService.isTimerActivated()) {
                    barLecture.updateTxtBtAlarm(secondesRestantes);
                } else {
                    barLecture.updateTxtBtAlarm(0);
                }

            }

            @Override
            public void OnPlayerFindAsked(String pName) {
                try {
                    UneRadio modelRadio = myListViewRadio.findRadio(pName);
                    playRadio(modelRadio);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the current radio with the stream title, or an empty title when none is known, and
     * stops the spinner in the STOPPED state. It also registers the five pop-up pages with the
     * page selector. This runs from onCreate and from every refreshAffichage, and exceptions are
     * logged so a display failure does not interrupt the caller.
     */
    private void updateTitleAndBuffering() {
        try {
            if (titleSong.isEmpty()) {
                barLecture.setTitre(myListViewRadio.getRadioEnCours(), "", false);
            } else {
                barLecture.setTitre(myListViewRadio.getRadioEnCours(), titleSong, false);
            }

            if (mGestionRadio.getEtatCourant() == GestionRadio.STOPPED) {
                barLecture.myBuffering.stop();
            }

            pageSelector.addPage(PageSelector.Page.CATEGORIE, pageCategorie);
            pageSelector.addPage(PageSelector.Page.ALARM, pageAlarm);
            pageSelector.addPage(PageSelector.Page.TIMER, pageTimer);
            pageSelector.addPage(PageSelector.Page.DOWNLOAD, pageDownload);
            pageSelector.addPage(PageSelector.Page.PRIVACY, pagePrivacyPolicy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a slider position to a music stream volume by integer scaling. With a slider
     * maximum of 100 and a stream maximum of 15, position 50 gives 50 * 15 / 100 = 7.
     */
    private int getVolumeSeekToVolume(int volumeBarre) {
        int bareMax = barLecture.sbBlockDetailLectureVolume.getMax();
        int soundMax = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return (volumeBarre * soundMax / bareMax);
    }

    /**
     * Inverse of getVolumeSeekToVolume, also by integer division: with the same maxima, volume 7
     * gives 7 * 100 / 15 = 46, so a round trip can shift the slider slightly.
     */
    private int getVolumeVolumeToSeek(int volumeSound) {
        int bareMax = barLecture.sbBlockDetailLectureVolume.getMax();
        int soundMax = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return (volumeSound * bareMax / soundMax);
    }

    public void InitListRadio() {
        gvListRadio.setAdapter(myListViewRadio);
        // The column count is parsed from a string resource and must be an integer, or
        // Integer.valueOf throws.
        gvListRadio.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(R.string.gridview_nb_case))));
    }

    /**
     * Resets the title and sets the STOPPED state before stopping the player, so the redraw at the
     * end shows the play icon and no song title.
     */
    private void stopRadio() {
        titleSong = "";
        mGestionRadio.setStop();
        player.stop();
        barLecture.myBuffering.stop();
        myListViewRadio.notifyDataSetChanged();
        refreshAffichage();
    }

    private void TogglePlayStop() {
        UneRadio modelRadio = myListViewRadio.getRadioEnCours();
        // Outside STOPPED and ERROR this stops playback. In STOPPED or ERROR it replays the radio
        // currently selected in the list.
        if (mGestionRadio.getEtatCourant() != GestionRadio.STOPPED && mGestionRadio.getEtatCourant() != GestionRadio.ERROR) {
            stopRadio();
            mGestionRadio.addAction();
        } else {
            try {
                playRadio(modelRadio);
            } catch (Exception ex) {
                mGestionRadio.setError();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Toggles the favourite flag of the playing radio, then redraws the bar's like icon and the
     * grid.
     */
    private void LikeRadio() {
        mGestionRadio.setLikeRevert(myListViewRadio.getRadioEnCours());
        refreshAffichage();
        myListViewRadio.notifyDataSetChanged();
    }

    /**
     * Single redraw point for the player bar. It sets the play or pause icon from the state,
     * rechecks the banners, hides the bar when the current radio's id is -1, sets the like icon
     * from the radio's FAV flag and redraws the title. An exception stops the remaining steps and
     * is only logged.
     */
    private void refreshAffichage() {
        try {
            final UneRadio modelRadio = myListViewRadio.getRadioEnCours();

            // STOPPED shows the play_on icon. Every other state shows the pause icon.
            if (mGestionRadio.getEtatCourant() == GestionRadio.STOPPED) {
                barLecture.iv_bt_play_pause.setImageResource(R.mipmap.play_on);
            } else {
                barLecture.iv_bt_play_pause.setImageResource(R.mipmap.pause);
            }

            checkDisplayBanner();
            // Cache la barre de lecture s'il y a pas de radio en cours de lecture
            if (modelRadio.getId() == -1) {
                barLecture.setDisplayed(false);
            }

            if (modelRadio.FAV) {
                barLecture.iv_bt_like.setImageResource(R.mipmap.like_on);
            } else {
                barLecture.iv_bt_like.setImageResource(R.mipmap.like_off);
            }

            updateTitleAndBuffering();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the native-ad container; the passed object is not read.
     */
    public void setAdsBandeau(ObjRecyclerView obj) {
        ll_native_ads.removeAllViews();
    }


    /**
     * Back undoes one layer at a time in a fixed priority: clear the search text, then close an
     * open pop-up page through the selector, then the menu, then the reward page. Only when
     * nothing is open does the activity handle back itself. The display is refreshed afterwards in
     * every case.
     */
    @Override
    public void onBackPressed() {
        if (!barSearch.getText().equals("")) {
            barSearch.clear();
        } else if (pagePrivacyPolicy.isDisplayed()) {
            pageSelector.updateDisplayed(null);
        } else if (pageTimer.isDisplayed()) {
            pageSelector.updateDisplayed(null);
        } else if (pageDownload.isDisplayed()) {
            pageSelector.updateDisplayed(null);
        } else if (pageAlarm.isDisplayed()) {
            pageSelector.updateDisplayed(null);
        } else if (pageCategorie.isDisplayed()) {
            pageSelector.updateDisplayed(null);
        } else if (pageMenu.isDisplayed()) {
            pageMenu.setDisplayed(false);
        } else if (pageReward.isDisplayed()) {
            pageReward.setDisplayed(false);
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        refreshAffichage();
    }


    /**
     * Full-screen dialog with a transparent background offering the ad-free purchase. The price
     * comes from the loaded product details, or stays empty without them. The yes area and the
     * price area share one handler that starts the purchase and closes the dialog; the outcome
     * arrives later through MyInApp's hasAdsRemoved.
     */
    public void openRemoveAds() {
        try {
            FlurryAgent.logEvent("popup_pay_open");

            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layer_remove_ads);

            MyFonts.setFontForAll(dialog.findViewById(R.id.rl_content), mf.getDefautRegular());

            try {
                dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                        android.view.WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            final LinearLayout ll_price = (LinearLayout) dialog.findViewById(R.id.ll_price);

            TextView tv_rating_dialog_title = (TextView) dialog.findViewById(R.id.tv_do_you);
            TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);

            if (myInApp != null && myInApp.skuDetails != null) {
                tv_price.setText(myInApp.skuDetails.getPrice());
            } else {
                tv_price.setText("");
            }

            tv_rating_dialog_title.setTypeface(mf.getDefautBold());

            TextView btYes = ((TextView) dialog.findViewById(R.id.rating_button_yes));

            btYes.setTypeface(mf.getDefautBold());
            ((TextView) dialog.findViewById(R.id.rating_button_no)).setTypeface(mf.getDefautBold());

            View.OnClickListener llYesClick = new View.OnClickListener() {
                public void onClick(View v) {
                    FlurryAgent.logEvent("popup_pay_yes");
                    myInApp.askRemoveAds();

                    dialog.dismiss();
                }
            };

            (dialog.findViewById(R.id.ll_yes)).setOnClickListener(llYesClick);
            ll_price.setOnClickListener(llYesClick);


            (dialog.findViewById(R.id.ll_no)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FlurryAgent.logEvent("popup_pay_no");
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rating dialog. The stars and the yes button share one handler that records the rating as
     * done and opens the app rating page, and any failure there is logged, but the dialog is
     * dismissed either way. "No" only logs and closes.
     */
    public void openRating() {
        try {
            FlurryAgent.logEvent("rating_open");

            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layer_rating);

            MyFonts.setFontForAll(dialog.findViewById(R.id.rl_content), mf.getDefautRegular());

            try {
                dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                        android.view.WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            ((TextView) dialog.findViewById(R.id.tv_do_you)).setTypeface(mf.getDefautBold());
            ((TextView) dialog.findViewById(R.id.tv_please)).setTypeface(mf.getDefautBold());
            ((TextView) dialog.findViewById(R.id.rating_button_yes)).setTypeface(mf.getDefautBold());
            ((TextView) dialog.findViewById(R.id.rating_button_no)).setTypeface(mf.getDefautBold());

            final LinearLayout ll_etoile = (LinearLayout) dialog.findViewById(R.id.ll_etoile);
            final LinearLayout ll_yes = (LinearLayout) dialog.findViewById(R.id.ll_yes);

            View.OnClickListener llYesClick = new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        FlurryAgent.logEvent("rating_yes");
                        myBddParam.setRatingDone(true);
                        MyUtils.openAppRating(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                }
            };

            ll_etoile.setOnClickListener(llYesClick);
            ll_yes.setOnClickListener(llYesClick);


            (dialog.findViewById(R.id.ll_no)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FlurryAgent.logEvent("rating_no");
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The grid gets a new layout manager so the column count is read again from the resources for
     * the new configuration. Banners are rechecked with the new orientation and without forced
     * hiding, and ads in the grid are allowed only in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        pageCategorie.onConfigurationChanged(newConfig);

        gvListRadio.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(R.string.gridview_nb_case))));

        // case list view
        myListViewRadio.onConfigurationChanged(newConfig);

        checkDisplayBanner(newConfig.orientation, false);

        myListViewRadio.setAdsAllowToBeDisplayed(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Returns the result for the first entry matching permission, and false when it is absent.
     * grantResults is read at the same index as grantPermissions, so both arrays must have equal
     * length.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted location permission lets the city bar request the location; for the reward
        // code the reward page rechecks the permission itself whatever the result.
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
            boolean isPermissionSet = isPermissionGranted(permissions, grantResults,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (isPermissionSet) {
                barVille.requestLocation();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD) {

            pageReward.reCheckPermission();
        }
    }
}
