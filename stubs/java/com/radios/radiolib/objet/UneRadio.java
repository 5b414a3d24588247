// Stand-in for the maker's radio library (not served): a radio of the radio API.
// The default radio (ids -1) stands for "no radio".
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

public class UneRadio extends ObjRecyclerViewAbstract
{
    public int ID = -1;
    public int ID_INTERNE = -1;
    public String NOM = "";
    public String URL = "";
    public int[] CATEGORIES = {};
    public boolean FAV = false;

    public int getId()
    {
        return ID;
    }

    public int getIdInterne()
    {
        return ID_INTERNE;
    }

    public String getNom()
    {
        return NOM;
    }

    @Override
    public boolean isAd()
    {
        return false;
    }
}
