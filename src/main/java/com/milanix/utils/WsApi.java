/*
 * Builds the API's GET URLs and hands each one, with the response callback, to executer: radios
 * carry the type, the country and the device identifiant, and categories only the type and the
 * country. The values are joined into the query exactly as given.
 */
package com.milanix.utils;

import android.content.Context;

import com.radios.radiolib.utils.WsApiBase;

/**
 * The radio API: the radios and the categories of the app's type of radio, for a country.
 */
public class WsApi extends WsApiBase
{
    public static final String URL_API = "http://api.radio-host.example/";

    final String typeRadio;
    final String identifiant;

    public WsApi(Context context, String typeRadio, String identifiant)
    {
        super(context);
        this.typeRadio = typeRadio;
        this.identifiant = identifiant;
    }

    public void getRadios(String pays, OnReponse onReponse)
    {
        executer(URL_API + "radios?type=" + typeRadio + "&pays=" + pays + "&id=" + identifiant, onReponse);
    }

    public void getCategories(String pays, OnReponse onReponse)
    {
        executer(URL_API + "categories?type=" + typeRadio + "&pays=" + pays, onReponse);
    }
}
