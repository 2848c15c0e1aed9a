package com.lorbenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store over SharedPreferences (the chosen language lives here under "language_pref").
 * readPrefs returns "" for a key never written.
 */
public class MyPref {

    private static final String PREF_NAME = "my_pref";
    private static MyPref instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private MyPref(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized MyPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            instance = new MyPref(appContext);
        }
        return instance;
    }

    public String readPrefs(String key) {
        return preferences.getString(key, "");
    }

    public void writePrefs(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
