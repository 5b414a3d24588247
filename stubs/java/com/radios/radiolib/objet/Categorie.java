// Stand-in for the maker's radio library (not served): a category of radios; ID 0 is "all".
package com.radios.radiolib.objet;

public class Categorie
{
    public int ID = 0;
    public String LIBELLE = "";

    public static Categorie createDefautAll(String libelle)
    {
        Categorie c = new Categorie();
        c.LIBELLE = libelle;
        return c;
    }
}
