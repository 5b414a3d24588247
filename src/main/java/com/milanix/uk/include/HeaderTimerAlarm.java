/*
 * Sets up the shared header of the timer and alarm pages: it colours the tab of the page it is
 * built for and makes each tab switch to its page through PageSelector, while the close icon
 * passes null to hide the page. It keeps no state once the constructor returns.
 */
package com.milanix.uk.include;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.uk.page.PageSelector;

/**
 * Tabs between the timer and the alarm pages, and their close button.
 */
public class HeaderTimerAlarm {
    public enum forWhat {
        TIMER,
        ALARM
    }

    public HeaderTimerAlarm(View root, final MainActivity mainActivity, forWhat pourQuoi) {
        TextView tvTimer = root.findViewById(R.id.tv_onglet_timer);
        TextView tvAlarm = root.findViewById(R.id.tv_onglet_alarm);
        // Only the active tab is recoloured; the other keeps the layout's own colours.
        TextView actif = pourQuoi == forWhat.TIMER ? tvTimer : tvAlarm;
        actif.setBackgroundResource(R.color.bleu);
        actif.setTextColor(ContextCompat.getColor(mainActivity, R.color.blanc));
        tvTimer.setTypeface(mainActivity.mf.getDefautBold());
        tvAlarm.setTypeface(mainActivity.mf.getDefautBold());

        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.TIMER);
            }
        });
        tvAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.pageSelector.updateDisplayed(PageSelector.Page.ALARM);
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null asks PageSelector to show no page.
                mainActivity.pageSelector.updateDisplayed(null);
            }
        });
    }
}
