package com.lorbenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store over SharedPreferences (the chosen language lives here under "language_pref").
 * readPrefs returns "" for a key never written.
 */
public class MyPref {

    private static final String PREF_NAME = "my_pref";
    private final SharedPreferences preferences;

    private MyPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static MyPref getInstance(Context context) {
        return new MyPref(context);
    }

    public String readPrefs(String key) {
        return preferences.getString(key, "");
    }

    public void writePrefs(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
