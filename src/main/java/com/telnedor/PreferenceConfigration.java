/*
 * Keeps the tool list as one JSON string in the app's private shared preferences, whose file is
 * named after the app_name string resource.
 */
package com.telnedor;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.finger.drawing.R;

public class PreferenceConfigration {

    public interface PreferenceConstants{
        String TOOL_OPTION_LIST = "ToolOptionList";
    }

    public static SharedPreferences getInstance(Context context){
        return context.getSharedPreferences(
                context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static String getToolOptionList(Context context){
        // Returns an empty string when nothing has been saved yet, which callers treat as no
        // stored list.
        return getInstance(context).getString(PreferenceConstants.TOOL_OPTION_LIST,"");
    }

    public static void setToolOptionList(String json, Context context){
        // Trims the JSON and stores it with commit, which writes synchronously before returning.
        getInstance(context).edit().putString (PreferenceConstants.TOOL_OPTION_LIST, json.trim()).commit();
    }
}
