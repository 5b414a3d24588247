/*
 * Connects GestionApp's storage hooks to MyBddParam: the stored parameters, the action counter and
 * the rating flag are read and written there. Ads count as removed either after the purchase flag
 * is set or while a reward period is still running.
 */
package com.milanix.utils;

import com.milanix.uk.MainActivity;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * GestionApp joined to the app's stored values.
 */
public class MyGestionApp extends GestionApp
{
    final MyBddParam myBddParam;

    public MyGestionApp(MainActivity mainActivity, String identifiant, boolean debug, String urlParam, MyBddParam myBddParam, MyFonts mf, onEventGestionApp onEvent, GestionPub.OnEventReward onEventReward)
    {
        super(mainActivity, identifiant, debug, urlParam, mf, onEvent, onEventReward);
        this.myBddParam = myBddParam;
    }

    @Override
    protected ParamGestionApp getParamStocke()
    {
        return myBddParam.getParamGestionApp();
    }

    @Override
    protected void setParamStocke(ParamGestionApp p)
    {
        myBddParam.setParamGestionApp(p);
    }

    @Override
    protected int addNbActions()
    {
        return myBddParam.addNbActions();
    }

    @Override
    protected boolean isRatingDone()
    {
        return myBddParam.isRatingDone();
    }

    @Override
    protected boolean isAdsRemoved()
    {
        // True if the ads_removed flag is set or if getTimeLeftRemoveAdsReward is still above 0,
        // so ads return by themselves once the reward end passes.
        return myBddParam.isAdsRemoved() || myBddParam.getTimeLeftRemoveAdsReward() > 0;
    }
}
