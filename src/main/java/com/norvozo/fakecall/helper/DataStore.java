package com.norvozo.fakecall.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store kept in SharedPreferences, shared by the home and exit screens.
 */
public class DataStore {

    private static DataStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private DataStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("data_store", Context.MODE_PRIVATE);
    }

    /** One instance for the application. */
    public static synchronized DataStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DataStore(app);
        }
        return instance;
    }

    /** The stored value, or "" when there is none. */
    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
