/*
 * Lets the user pick an hour, a minute in steps of five, and the radio to wake up with, then
 * stores the alarm and schedules the player service with AlarmManager. OK saves and closes the
 * page when a radio is set; reset passes a fresh ObjAlarm through the same setAlarm path. The
 * radio starts from mainActivity.objAlarm and can be changed through setRadio, and prochaineAlarme
 * turns the chosen time into the next wall-clock instant.
 */
package com.milanix.uk.page;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.uk.include.HeaderTimerAlarm;
import com.milanix.utils.MyHorizontalPicker;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.ServicePlayer;
import com.ravencorp.ravenesslibrary.divers.MyPage;

import java.util.Calendar;

/**
 * Alarm page: a time for a radio. At that time the player service plays the radio.
 */
public class PageAlarm extends MyPage {
  MainActivity mainActivity;
  MyHorizontalPicker spinner_heure;
  MyHorizontalPicker spinner_minute;
  TextView tv_radio;
  UneRadio radio;

  public PageAlarm(View view, final MainActivity mainActivity) {
    super(view);
    this.mainActivity = mainActivity;
    new HeaderTimerAlarm(view.findViewById(R.id.include_entete_timer_alarm), mainActivity, HeaderTimerAlarm.forWhat.ALARM);
    mainActivity.mf.setBoldToAll(view);

    tv_radio = view.findViewById(R.id.tv_radio);
    spinner_heure = view.findViewById(R.id.spinner_heure);
    spinner_heure.setTypeFace(mainActivity.mf.getDefautBold());
    spinner_heure.setValues(mainActivity.getResources().getStringArray(R.array.picker_heure));
    spinner_minute = view.findViewById(R.id.spinner_minute);
    spinner_minute.setTypeFace(mainActivity.mf.getDefautBold());
    spinner_minute.setValues(mainActivity.getResources().getStringArray(R.array.picker_minute));
    // The radio of the stored alarm is shown when the page is built.
    setRadio(mainActivity.objAlarm.radio);

    view.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FlurryAgent.logEvent("alarm_ok");
        // Id -1 marks no chosen radio; then nothing is stored and the page just closes.
        if (radio.getId() != -1) {
          ObjAlarm alarm = new ObjAlarm();
          alarm.hasAlarm = true;
          // The selected item is taken as the hour of day directly.
          alarm.heure = spinner_heure.getSelectedItem();
          // Each step of the minute picker counts as five minutes.
          alarm.minute = spinner_minute.getSelectedItem() * 5;
          alarm.radio = radio;
          setAlarm(alarm);
        }
        mainActivity.pageSelector.updateDisplayed(null);
      }
    });

    view.findViewById(R.id.rl_reset).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setAlarm(new ObjAlarm());
      }
    });

    setDisplayed(false);
  }

  public void setRadio(UneRadio radio) {
    this.radio = radio;
    tv_radio.setText(radio.getNom());
  }

  /** Stores the alarm and schedules it, or cancels it when it has no time. */
  void setAlarm(ObjAlarm alarm) {
    // Persisted and copied to mainActivity before scheduling, so the rest of the app reads the new
    // alarm.
    mainActivity.myBddParam.setAlarm(alarm);
    mainActivity.objAlarm = alarm;
    // The radio travels to the service as JSON in an extra.
    Intent intent = new Intent(mainActivity, ServicePlayer.class).putExtra(ServicePlayer.EXTRA_RADIO, new Gson().toJson(alarm.radio));
    // Same service class and request code 0 each time, and extras don't take part in matching, so
    // this PendingIntent matches one scheduled earlier; FLAG_UPDATE_CURRENT refreshes its extra
    // and cancel finds it.
    PendingIntent pi = PendingIntent.getService(mainActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager am = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
    if (alarm.hasAlarm) {
      // RTC_WAKEUP wakes the device at the wall-clock time.
      am.set(AlarmManager.RTC_WAKEUP, prochaineAlarme(System.currentTimeMillis(), alarm.heure, alarm.minute), pi);
    } else {
      am.cancel(pi);
    }
    mainActivity.barLecture.updateTxtBtAlarm(0);
  }

  /** The next time at heure:minute, tomorrow when it has passed today. */
  public static long prochaineAlarme(long maintenant, int heure, int minute) {
    // Calendar.getInstance uses the default time zone, so heure and minute are local time.
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(maintenant);
    c.set(Calendar.HOUR_OF_DAY, heure);
    c.set(Calendar.MINUTE, minute);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    // A time equal to now also counts as passed. At 14:30 an alarm for 7:05 first gives today
    // 7:05, which is earlier, so it moves to 7:05 tomorrow; 18:00 stays today.
    if (c.getTimeInMillis() <= maintenant) {
      c.add(Calendar.DAY_OF_MONTH, 1);
    }
    return c.getTimeInMillis();
  }
}
