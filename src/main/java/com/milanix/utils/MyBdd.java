/*
 * Opens the app's SQLite database at version 1 and, when it is first created, makes the single
 * param table, whose text key is its primary key, so each key holds at most one value.
 */
package com.milanix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: one table of named values, read and written by MyBddParam.
 */
public class MyBdd extends SQLiteOpenHelper
{
    public MyBdd(Context context)
    {
        super(context, "radios.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE param (cle TEXT PRIMARY KEY, valeur TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Returns a writable handle, because MyBddParam both queries and inserts through the database
     * it is given.
     */
    public SQLiteDatabase getLink()
    {
        return getWritableDatabase();
    }
}
