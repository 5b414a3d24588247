/*
 * Builds one tappable text row of the reward page showing a number of videos and the days they
 * earn, and reports both numbers to the listener when tapped.
 */
package com.milanix.uk.include;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;

/**
 * One choice of the reward page: "N ads = M days".
 */
public class EltParamReward {
    public interface OnEvent {
        void onClickValue(int nbVideo, int nbJours);
    }

    final TextView view;
    OnEvent onEvent = null;

    public EltParamReward(MainActivity mainActivity, final int nbVideo, final int nbJours) {
        // Inflated without a parent, so the caller adds getView to its own layout.
        view = (TextView) LayoutInflater.from(mainActivity).inflate(R.layout.elt_param_reward, null);
        view.setText(mainActivity.getString(R.string.format_reward, nbVideo, nbJours));
        view.setTypeface(mainActivity.mf.getDefautBold());
        // onEvent is read at tap time, so setOnEvent may come after construction; taps before it
        // do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEvent != null) {
                    onEvent.onClickValue(nbVideo, nbJours);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }
}
