/*
 * Each call goes straight to the default shared preferences; setters use apply, so the disk write
 * happens later.
 */
package com.app.share.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the sharing library's preference helper: string and boolean values in the default
 * shared preferences.
 */
public class Prefs {

    public static String getStringPref(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
