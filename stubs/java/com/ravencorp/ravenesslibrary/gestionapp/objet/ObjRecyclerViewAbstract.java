// Stand-in for the maker's library (not served): an entry of a list, a radio or an ad.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public abstract class ObjRecyclerViewAbstract
{
    public abstract boolean isAd();
}
