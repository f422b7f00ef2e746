package com.pelbenia.voicechangerdemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper
{
    public static final String PREF_KEY_APP_LAUNCH_FIRST_TIME = "app_launch_first_time";
    public static final String PREF_KEY_VOICE_TYPE_INDEX = "voice_type_index";

    private static SharedPreferences getPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(Context context, String key)
    {
        return getPreferences(context).contains(key);
    }

    public static void setValue(Context context, String key, String value)
    {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key, String defaultValue)
    {
        return getPreferences(context).getString(key, defaultValue);
    }
}
