// Stand-in for the maker's radio library (not served): the base of the app's main screen.
package com.radios.radiolib.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.divers.MyInApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;

public abstract class MyMainActivity extends AppCompatActivity
{
    public MyPlayerAbstract player;
    public MyInApp myInApp;

    public abstract MyRecyclerView getListView();

    public abstract void playRadio(UneRadio radio);

    public abstract void checkDisplayBanner();
}
