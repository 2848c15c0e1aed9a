package com.lorbenex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * App flags and sort keys in SharedPreferences, plus the locale applied to every activity.
 * On a fresh install the first-run and version flags are true, the rate-us count is 0, and both
 * sort keys are "" (the lists keep their stored order).
 */
public class PreferenceUtility {

    private static final String PREF_NAME = "lorbenex_pref";
    private static final String FIRST_TIME = "first_time";
    private static final String RATE_US_COUNT = "rate_us_count";
    private static final String SHOW_RATE_US = "show_rate_us";
    private static final String VERSION14 = "version14_first_time_install";
    private static final String VERSION15 = "version15_first_time_install";
    private static final String VERSION18 = "version18_first_time_install";
    private static final String PROJECT_SORT = "project_sort";
    private static final String PROJECT_ISSUES_SORT = "project_issues_sort";

    public PreferenceUtility() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns base with the language saved in MyPref "language_pref" applied, or base itself when
     * no language has been chosen yet.
     */
    public static Context onAttach(Context base) {
        String lang = MyPref.getInstance(base).readPrefs("language_pref");
        if (lang.isEmpty()) {
            return base;
        }
        return setLocale(base, lang);
    }

    /**
     * Makes langCode the default locale and returns a context configured for it. context's own
     * resources are left as they are: the framework shares them with later screens.
     */
    public static Context setLocale(Context context, String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public boolean getFirstTime(Context context) {
        return prefs(context).getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean value, Context context) {
        prefs(context).edit().putBoolean(FIRST_TIME, value).apply();
    }

    public int getRateUsCount(Context context) {
        return prefs(context).getInt(RATE_US_COUNT, 0);
    }

    public void setRateUsCount(int count, Context context) {
        prefs(context).edit().putInt(RATE_US_COUNT, count).apply();
    }

    public boolean isShowRateUs(Context context) {
        return prefs(context).getBoolean(SHOW_RATE_US, true);
    }

    public void setRateUs(boolean value, Context context) {
        prefs(context).edit().putBoolean(SHOW_RATE_US, value).apply();
    }

    public boolean getVersion14FirstTimeInstall(Context context) {
        return prefs(context).getBoolean(VERSION14, true);
    }

    public void setAppVersion14FirstTimeInstall(boolean value, Context context) {
        prefs(context).edit().putBoolean(VERSION14, value).apply();
    }

    public boolean getVersion15FirstTimeInstall(Context context) {
        return prefs(context).getBoolean(VERSION15, true);
    }

    public void setAppVersion15FirstTimeInstall(boolean value, Context context) {
        prefs(context).edit().putBoolean(VERSION15, value).apply();
    }

    public boolean getVersion18FirstTimeInstall(Context context) {
        return prefs(context).getBoolean(VERSION18, true);
    }

    public void setAppVersion18FirstTimeInstall(boolean value, Context context) {
        prefs(context).edit().putBoolean(VERSION18, value).apply();
    }

    /**
     * Project sort key: "atoZ", "dateCreated", "jobNo", or "" when never chosen.
     */
    public String getValueFromSharedPreference(Context context) {
        return prefs(context).getString(PROJECT_SORT, "");
    }

    public void setValueInSharedPreference(String value, Context context) {
        prefs(context).edit().putString(PROJECT_SORT, value).apply();
    }

    /**
     * Issue sort key (see ProjectIssuesBottomSheetFragment), or "" when never chosen.
     */
    public String getValueFromProjectIssuesSharedPreference(Context context) {
        return prefs(context).getString(PROJECT_ISSUES_SORT, "");
    }

    public void setValueInProjectIssuesSharedPreference(String value, Context context) {
        prefs(context).edit().putString(PROJECT_ISSUES_SORT, value).apply();
    }
}
