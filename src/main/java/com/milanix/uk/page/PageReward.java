/*
 * Runs the reward page where the user earns ad-free time by watching video or audio ads. On first
 * display it adds one choice row per RewardParameters entry. A row click launches the audio ad if
 * ready, otherwise the video ad. Readiness comes from the audio ad's ready() callback and from
 * setRewardVideoAvailiable(). update() recomputes the days left, the watched count and which block
 * is visible, depending on RECORD_AUDIO permission and readiness. The audio ad object is created
 * only once permission is granted, so reCheckPermission must run after a grant for audio ads to
 * appear.
 */
package com.milanix.uk.page;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.uk.include.EltParamReward;
import com.milanix.utils.MyCustomAdmanViewBindFactoryReward;
import com.radios.radiolib.audio_ads.MyInstreamaticReward;
import com.ravencorp.ravenesslibrary.divers.MyCountDown;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.gestionapp.objet.RewardParameters;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class PageReward extends MyPage {
  public PageReward(View viewPage, final MainActivity mainActivity) {
    super(viewPage);
    this.mainActivity = mainActivity;

    // With no ad-free time left, the completed-ads counter restarts from zero before the page is
    // built.
    if (mainActivity.myBddParam.getTimeLeftRemoveAdsReward()==0){
      mainActivity.myBddParam.resetNbAdsRewardCompleted();
    }



    mainActivity.mf.setRegularToAll(root);


    tv_premium_days = viewPage.findViewById(R.id.tv_premium_days);
    sv_bt_action = viewPage.findViewById(R.id.sv_bt_action);

    rl_bot = viewPage.findViewById(R.id.rl_bot);

    ll_no_video = viewPage.findViewById(R.id.ll_no_video);
    ll_bt_action = viewPage.findViewById(R.id.ll_bt_action);


    tv_activer = viewPage.findViewById(R.id.tv_activer);
    tv_video_watched = viewPage.findViewById(R.id.tv_video_watched);
    ll_block_activer_audio = viewPage.findViewById(R.id.ll_block_activer_audio);
    ll_centre_ads_audio = viewPage.findViewById(R.id.ll_centre_ads_audio);

    ll_centre_loading_audio = viewPage.findViewById(R.id.ll_centre_loading_audio);
    ll_centre_choices =  viewPage.findViewById(R.id.ll_centre_choices);


    mainActivity.mf.setRegularToAll(viewPage);
    TextView tvTitre = viewPage.findViewById(R.id.tv_titre);
    tvTitre.setTypeface(mainActivity.mf.getDefautBold());

    viewPage.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PageReward.this.setDisplayed(false);
        // Closing the page also skips an audio ad that is still playing, so it does not keep
        // playing behind the closed page.
        if (myInstreamaticReward!=null && myInstreamaticReward.isPlaying()){
          myInstreamaticReward.skip();
        }
      }
    });

    mainActivity.mf.setBoldToAll(rl_bot);
    tv_activer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Only asks for the permission; the page refreshes through reCheckPermission, which
          // re-runs initAudio and update. Failures are shown as a short toast.
          ActivityCompat.requestPermissions(mainActivity, new String[]{ Manifest.permission.RECORD_AUDIO }, MainActivity.PERMISSION_REQUEST_CODE_RECORD_AUDIO_REWARD);
        }
        catch (Exception e){
          Toast.makeText(mainActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });

    update();
    setDisplayed(false);
  }

  public void reCheckPermission(){
    initAudio();
    update();
  }

  private void initFirstDisplay(){
    // The flag is cleared before building, and rows are appended to ll_bt_action, so this guard
    // keeps them from being added twice.
    firstDisplay = false;
    createLigneParamVideoJour();
  }

  private void createLigneParamVideoJour(){
    RewardParameters rewardParameters = mainActivity.gestionApp.getParamGestionApp().getRewardParameters();
    rewardParameters.debug();
    // Each parameter becomes one row labelled with its video count and day count. The click
    // handler ignores those values and only picks which ad to launch.
    for (RewardParameters.OneParam op : rewardParameters.params){
      EltParamReward eltParamReward = new EltParamReward(mainActivity, op.nbVideo, op.nbJours);
      eltParamReward.setOnEvent(new EltParamReward.OnEvent() {
        @Override
        public void onClickValue(int nbPub, int nbJours) {
          // Audio takes priority over video. The ready flag is cleared before launching, so a
          // second click cannot relaunch the same ad. If neither is ready, only update runs.
          if (rewardAudioReady){
            rewardAudioReady = false;
            myInstreamaticReward.launchAd();
          }
          else if (rewardVideoReady){
            rewardVideoReady = false;
            // Lancement de la video
            mainActivity.gestionApp.gestionPub.showReward();
          }

          update();
        }
      });

      ll_bt_action.addView(eltParamReward.getView());
    }
  }

  boolean firstDisplay = true;
  boolean rewardVideoReady = false;
  boolean rewardAudioReady = false;
  MyInstreamaticReward myInstreamaticReward;
  MainActivity mainActivity;
  // Part 1 (Debut)
  TextView tv_premium_days;
  ScrollView sv_bt_action;
  RelativeLayout rl_bot;
  LinearLayout ll_no_video;
  LinearLayout ll_bt_action;
  // Part 2
  TextView tv_activer;
  // Part 3
  TextView tv_video_watched;
  // Part 4
  LinearLayout ll_block_activer_audio;
  LinearLayout ll_centre_ads_audio;
  LinearLayout ll_centre_loading_audio;
  LinearLayout ll_centre_choices;

  /**
   * With permission granted, the buttons show when an ad is ready and the no-video block shows
   * otherwise. Without permission only the activation block shows, whatever the readiness. Any
   * exception is printed and leaves the views as they were.
   */
  public void update(){
    try {
      long timeLeftRemoveAdsReward = mainActivity.myBddParam.getTimeLeftRemoveAdsReward();
      MyCountDown myCountDown = new MyCountDown(timeLeftRemoveAdsReward);
      // Part 1 (Debut)
      tv_premium_days.setText(myCountDown.getDaysLeft());
      // Part 3
      tv_video_watched.setText(String.valueOf(mainActivity.myBddParam.getNbAdsRewardCompleted()));

      int permissionAudio = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.RECORD_AUDIO);

      if (permissionAudio == PackageManager.PERMISSION_GRANTED) {
        ll_block_activer_audio.setVisibility(View.GONE);
        sv_bt_action.setVisibility(somethingReady() ? View.VISIBLE : View.GONE);
        ll_no_video.setVisibility(somethingReady() ? View.GONE : View.VISIBLE);
      } else {
        ll_block_activer_audio.setVisibility(View.VISIBLE);
        sv_bt_action.setVisibility(View.GONE);
        ll_no_video.setVisibility(View.GONE);
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }

  private boolean somethingReady(){
    return rewardVideoReady || rewardAudioReady;
  }


  private void initAudio(){
    // Built at most once. If permission is missing the field stays null and a later call retries,
    // which is how reCheckPermission picks up a new grant.
    if (myInstreamaticReward==null){
      int permissionAudio = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.RECORD_AUDIO);
      if (permissionAudio == PackageManager.PERMISSION_GRANTED) {
        myInstreamaticReward = new MyInstreamaticReward(mainActivity, (ViewGroup) root.findViewById(R.id.ll_centre_ads_audio), new MyCustomAdmanViewBindFactoryReward(mainActivity, R.layout.my_custom_adman_view_reward), mainActivity.gestionApp.getParamGestionApp(), mainActivity.mAudio,
                new MyInstreamaticReward.OnEventReward() {
                  @Override
                  public void completed() {
                    // A finished audio ad increments the stored counter, notifies the activity and
                    // restores the choice rows that bufferingOn hid.
                    mainActivity.myBddParam.addNbAdsRewardCompleted();
                    mainActivity.rewardCompleted();
                    ll_centre_choices.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void skipped() {
                    update();
                    ll_centre_choices.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void ready() {
                    // This is the only place rewardAudioReady becomes true, so launchAd in the row
                    // click always runs on a created instance.
                    rewardAudioReady = true;
                    update();
                  }

                  @Override
                  public void bufferingOn() {
                    // While buffering, the choices are hidden so no second ad can be started.
                    ll_centre_loading_audio.setVisibility(View.VISIBLE);
                    ll_centre_choices.setVisibility(View.GONE);

                  }

                  @Override
                  public void bufferingOff() {
                    ll_centre_loading_audio.setVisibility(View.GONE);

                  }
                }
        );
      }
    }
  }

  @Override
  public void setDisplayed(boolean d) {
    if (d){
      // On showing, the rows are built once, the keyboard is hidden and audio setup is retried;
      // update runs on both show and hide.
      if (firstDisplay) initFirstDisplay();
      UIUtil.hideKeyboard(mainActivity);
      initAudio();

    }
    update();
    super.setDisplayed(d);
  }

  public void setRewardVideoAvailiable() {
    // Marks a video ad as available and refreshes, which reveals the buttons if permission is
    // granted.
    rewardVideoReady = true;
    update();
  }
}
