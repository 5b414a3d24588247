// Stand-in for the maker's library (not served): an ad entry of a list.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class ObjRecyclerView extends ObjRecyclerViewAbstract
{
    @Override
    public boolean isAd()
    {
        return true;
    }
}
