// Stand-in for the maker's library (not served): the ad-free days that a number of ads watched wins.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RewardParameters
{
    public static class OneParam
    {
        public int nbVideo;
        public int nbJours;
    }

    public List<OneParam> params = new ArrayList<>();

    public void debug()
    {
        for (OneParam op : params)
            Log.i("RewardParameters", op.nbVideo + " ads = " + op.nbJours + " days");
    }

    public int getNbWon(int adsCompleted)
    {
        for (OneParam op : params)
            if (op.nbVideo == adsCompleted)
                return op.nbJours;
        return 0;
    }
}
