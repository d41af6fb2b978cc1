/*
 * Wraps one private SharedPreferences file, "app_pref", with boolean reads and writes only.
 * getInstance builds a new wrapper on every call, so instances share the file but no state of
 * their own.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPref {

    private final SharedPreferences preferences;

    private AppPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply writes to disk in the background, but a getValue made right after already sees the
        // new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
