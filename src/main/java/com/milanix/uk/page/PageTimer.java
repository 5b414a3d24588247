/*
 * Shows a timer page with hour and minute pickers. OK converts the selection to seconds, passes it
 * to the OnEvent listener and leaves the page through the selector. Reset cancels through the
 * listener, hides the countdown and zeroes both pickers. setSecondesRestantes displays the
 * remaining time. The static getValueAff gives a one-unit short label. The listener must be set
 * before OK or reset is pressed, since both call it without a null check.
 */
package com.milanix.uk.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.uk.include.HeaderTimerAlarm;
import com.milanix.utils.MyHorizontalPicker;
import com.ravencorp.ravenesslibrary.divers.MyPage;

public class PageTimer extends MyPage {
  public interface OnEvent{
    void onValidate(int secondes);
    void onCancel();
  }

  MyHorizontalPicker spinner_heure;
  MyHorizontalPicker spinner_minute;

  RelativeLayout rl_ok;
  RelativeLayout rl_reset;

  TextView tv_reset;

  /**
   * Picks the largest whole unit. 3700 gives "1H", 125 gives "2M" and 45 gives "45S". In the
   * minutes branch nbHeure is 0, so the subtraction removes nothing.
   */
  public static String getValueAff(int nbSeconde){
    int nbHeure = nbSeconde/3600;
    String value;
    if (nbHeure>0){
      value = String.valueOf(nbHeure)+"H";
    }
    else{
      int nbMinute = (nbSeconde-(nbHeure*60))/60;
      if (nbMinute>0){
        value = String.valueOf(nbMinute)+"M";

      }
      else{
        value = String.valueOf(nbSeconde)+"S";
      }
    }
    return value;
  }

  OnEvent onEvent = null;
  MainActivity mainActivity;
  TextView tv_text_decompte;


  public PageTimer(View view, MainActivity mainActivity) {
    super(view);
    this.mainActivity = mainActivity;
    new HeaderTimerAlarm(view.findViewById(R.id.include_entete_timer_alarm), mainActivity, HeaderTimerAlarm.forWhat.TIMER);

    tv_text_decompte = view.findViewById(R.id.tv_text_decompte);
    tv_reset = view.findViewById(R.id.tv_reset);

    tv_text_decompte.setTypeface(mainActivity.mf.getDefautBold());

    tv_reset.setTypeface(mainActivity.mf.getDefautBold());

    TextView tv = view.findViewById(R.id.tv_ok);
    tv.setTypeface(mainActivity.mf.getDefautBold());

    tv = view.findViewById(R.id.tv_text_hours);
    tv.setTypeface(mainActivity.mf.getDefautRegular());

    tv = view.findViewById(R.id.tv_text_minutes);
    tv.setTypeface(mainActivity.mf.getDefautRegular());

    rl_ok = view.findViewById(R.id.rl_ok);
    rl_reset = view.findViewById(R.id.rl_reset);

    spinner_heure = view.findViewById(R.id.spinner_heure);
    spinner_heure.setTypeFace(mainActivity.mf.getDefautBold());
    spinner_heure.setValues(mainActivity.getResources().getStringArray(R.array.picker_heure));

    spinner_minute = view.findViewById(R.id.spinner_minute);
    spinner_minute.setTypeFace(mainActivity.mf.getDefautBold());
    spinner_minute.setValues(mainActivity.getResources().getStringArray(R.array.picker_minute));

    spinner_heure.setOnItemSelectedListener(new MyHorizontalPicker.OnItemSelected() {
      @Override
      public void onItemSelected(int position) {
        updateDisplayBtReset();
      }
    });
    spinner_minute.setOnItemSelectedListener(new MyHorizontalPicker.OnItemSelected() {
      @Override
      public void onItemSelected(int position) {
        updateDisplayBtReset();
      }
    });



    rl_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlurryAgent.logEvent("timer_ok");
        int nbSeconde = 0;
        int nbHeure = spinner_heure.getSelectedItem();
        int nbMin = spinner_minute.getSelectedItem();
        // Hours count 3600 each and each minute-picker step counts five minutes. Hour 1 and minute
        // step 3 give 3600 + 900 = 4500 seconds.
        nbSeconde = nbSeconde + nbHeure*3600;
        nbSeconde = nbSeconde + nbMin*5*60;

        onEvent.onValidate(nbSeconde);
        // Passes null to the selector instead of an ordinal, leaving the timer page after the
        // value is handed over.
        mainActivity.pageSelector.updateDisplayed(null);
      }
    });

    rl_reset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onEvent.onCancel();
        // The countdown is hidden at once rather than waiting for the next setSecondesRestantes
        // call.
        tv_text_decompte.setVisibility(View.INVISIBLE);

        spinner_heure.setSelectedItem(0);
        spinner_minute.setSelectedItem(0);

        updateDisplayBtReset();
      }
    });

    tv_text_decompte.setVisibility(View.INVISIBLE);

    setDisplayed(false);
  }

  private void updateDisplayBtReset(){
    // Any non-zero selection gives the reset button the white style, and both at zero give the
    // black one; it runs on every picker change and after reset.
    if(spinner_heure.getSelectedItem()+spinner_minute.getSelectedItem()>0){
      tv_reset.setTextColor(ContextCompat.getColor(mainActivity, R.color.blanc));
      rl_reset.setBackgroundResource(R.drawable.bt_stroke_blanc);
    }
    else{
      tv_reset.setTextColor(ContextCompat.getColor(mainActivity, R.color.black));
      rl_reset.setBackgroundResource(R.drawable.bt_stroke_noir);
    }
  }

  public void setOnEventListener(OnEvent nouvEvent){
    onEvent = nouvEvent;
  }

  /**
   * Formats as hours, minutes and seconds. 3725 gives 1, 2 and 5, shown as "01:02:05". Zero or
   * less hides the text but keeps its space.
   */
  public void setSecondesRestantes(int nbSeconde){
    int heure = nbSeconde/3600;
    int minute = (nbSeconde%3600)/60;
    int seconde = nbSeconde%60;
    tv_text_decompte.setText(String.format("%02d:%02d:%02d", heure, minute, seconde));

    tv_text_decompte.setVisibility(nbSeconde>0?View.VISIBLE:View.INVISIBLE);
  }
}
