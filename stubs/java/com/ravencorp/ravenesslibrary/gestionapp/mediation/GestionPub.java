// Ad stand-in for the maker's library (not served): a blank rewarded video that completes at once.
package com.ravencorp.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;

public class GestionPub
{
    public interface OnEventReward
    {
        void hasRewardAvailiable();
        void hasRewardNotAvailiable();
        void onCompleted();
        void onAdShown();
    }

    final OnEventReward onEventReward;

    public GestionPub(Activity activity, OnEventReward onEventReward)
    {
        this.onEventReward = onEventReward;
    }

    public void showReward()
    {
        onEventReward.onAdShown();
        onEventReward.onCompleted();
    }
}
