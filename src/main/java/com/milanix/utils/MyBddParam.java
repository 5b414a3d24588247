/*
 * Stores every app setting as one text row of the param table: get and set are the only code here
 * that touches the database, counters go through getInt and addInt, and flags and timestamps are
 * parsed back from their text. Objects and collections go through the shared Gson as JSON. Each
 * getter supplies its own default for a missing key, so a fresh database reads as zero, false,
 * empty text, an empty collection or a new object, except getParamGestionApp, which gives null.
 */
package com.milanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.ChansonITunes;
import com.radios.radiolib.objet.ObjAlarm;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The app's stored values: counters, flags and texts as they are, objects as JSON.
 */
public class MyBddParam
{
    final SQLiteDatabase db;
    final Gson gson = new Gson();

    public MyBddParam(SQLiteDatabase db)
    {
        this.db = db;
    }

    /**
     * Reads the row for the key through a bound argument; with no row it returns defaut, which may
     * be null. The cursor closes on return.
     */
    String get(String cle, String defaut)
    {
        try (Cursor c = db.query("param", new String[]{"valeur"}, "cle = ?", new String[]{cle}, null, null, null))
        {
            return c.moveToFirst() ? c.getString(0) : defaut;
        }
    }

    /**
     * Any value is stored as its String.valueOf text, so 3 becomes "3" and true becomes "true";
     * because cle is the primary key, REPLACE overwrites an existing row instead of adding a
     * second one.
     */
    void set(String cle, Object valeur)
    {
        ContentValues cv = new ContentValues();
        cv.put("cle", cle);
        cv.put("valeur", String.valueOf(valeur));
        db.insertWithOnConflict("param", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A missing key reads as "0" and so gives 0.
     */
    int getInt(String cle)
    {
        return Integer.parseInt(get(cle, "0"));
    }

    /**
     * Reads, adds one and writes back, returning the new count: with no row yet, 0 + 1 gives 1,
     * stored as "1".
     */
    int addInt(String cle)
    {
        int n = getInt(cle) + 1;
        set(cle, n);
        return n;
    }

    <T> T getObjet(String cle, Class<T> classe)
    {
        // Null means the key was never set, so the caller gets null and no JSON is parsed.
        String json = get(cle, null);
        return json == null ? null : gson.fromJson(json, classe);
    }

    public void AddNbLaunch()
    {
        addInt("nb_launch");
    }

    public int getNbLaunch()
    {
        return getInt("nb_launch");
    }

    public int addNbActions()
    {
        return addInt("nb_actions");
    }

    /**
     * Makes a random UUID the first time and stores it, so every later call returns the same text;
     * context is not used.
     */
    public String getIdentifiant(Context context)
    {
        String id = get("identifiant", null);
        if (id == null)
            set("identifiant", id = UUID.randomUUID().toString());
        return id;
    }

    public ObjAlarm getAlarm()
    {
        ObjAlarm a = getObjet("alarm", ObjAlarm.class);
        return a == null ? new ObjAlarm() : a;
    }

    public void setAlarm(ObjAlarm alarm)
    {
        set("alarm", gson.toJson(alarm));
    }

    public JsonData getJsonData()
    {
        JsonData d = getObjet("json_data", JsonData.class);
        return d == null ? new JsonData() : d;
    }

    public void setJsonData(JsonData data)
    {
        set("json_data", gson.toJson(data));
    }

    /**
     * Unlike the alarm and the JSON data, a missing value gives null here, not a new object.
     */
    public ParamGestionApp getParamGestionApp()
    {
        return getObjet("param_gestion_app", ParamGestionApp.class);
    }

    public void setParamGestionApp(ParamGestionApp p)
    {
        set("param_gestion_app", gson.toJson(p));
    }

    public String getSearchText()
    {
        return get("search_text", "");
    }

    public void setSearchText(String texte)
    {
        set("search_text", texte);
    }

    public boolean isAdsRemoved()
    {
        return Boolean.parseBoolean(get("ads_removed", "false"));
    }

    public void setAdsRemoved(boolean removed)
    {
        set("ads_removed", removed);
    }

    public boolean isRatingDone()
    {
        return Boolean.parseBoolean(get("rating_done", "false"));
    }

    public void setRatingDone(boolean done)
    {
        set("rating_done", done);
    }

    public int getNbAdsRewardCompleted()
    {
        return getInt("nb_ads_reward");
    }

    public void addNbAdsRewardCompleted()
    {
        addInt("nb_ads_reward");
    }

    public void resetNbAdsRewardCompleted()
    {
        set("nb_ads_reward", 0);
    }

    /** Seconds left without ads won by watching ads, 0 once that time is over. */
    public long getTimeLeftRemoveAdsReward()
    {
        // The stored end time is in epoch seconds; with none stored it is 0, the difference is
        // negative and max clamps it to 0. An end of now + 600 gives 600.
        long fin = Long.parseLong(get("reward_timestamp_max", "0"));
        return Math.max(0, fin - System.currentTimeMillis() / 1000);
    }

    /**
     * The end becomes now plus secondes and replaces any earlier end rather than adding to it: 300
     * asked at time T gives T + 300, whatever time was left.
     */
    public void setSecondToRemoveAdsRewardTimestampMax(int secondes)
    {
        set("reward_timestamp_max", System.currentTimeMillis() / 1000 + secondes);
    }

    public Set<Integer> getFavoris()
    {
        // Kept as a JSON array of ids; a missing key parses "[]" into an empty HashSet that
        // setFavori can then change.
        Set<Integer> f = gson.fromJson(get("favoris", "[]"), new TypeToken<HashSet<Integer>>(){}.getType());
        return f;
    }

    public void setFavori(int idRadio, boolean fav)
    {
        // Read, change, write back: adding an id already present or removing one that is absent
        // still rewrites the same set.
        Set<Integer> f = getFavoris();
        if (fav)
            f.add(idRadio);
        else
            f.remove(idRadio);
        set("favoris", gson.toJson(f));
    }

    public List<ChansonITunes> getChansons()
    {
        // The list order is kept, which the newest-first order of MyGestionChansonsITunes depends
        // on.
        return gson.fromJson(get("chansons", "[]"), new TypeToken<ArrayList<ChansonITunes>>(){}.getType());
    }

    public void setChansons(List<ChansonITunes> chansons)
    {
        set("chansons", gson.toJson(chansons));
    }
}
