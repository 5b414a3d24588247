// Stand-in for the maker's library (not served): the app settings sent by the settings server.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class ParamGestionApp
{
    public boolean REMOVE_ADS = false;
    public boolean REWARD_ACTIVATE = false;
    public String LIEN_PARTENAIRE = "";
    public boolean LINK_ALL_APPS_ALLOWED = false;
    public boolean BANNER_SOUS_LIST = false;
    public int NB_ACTIONS_RATING = 0;
    public int NB_ACTIONS_REMOVE_ADS = 0;
    RewardParameters REWARD_PARAMETERS;

    public RewardParameters getRewardParameters()
    {
        return REWARD_PARAMETERS == null ? new RewardParameters() : REWARD_PARAMETERS;
    }
}
