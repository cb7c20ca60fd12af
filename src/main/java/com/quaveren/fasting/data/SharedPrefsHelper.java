/*
 * Wraps the injected SharedPreferences. put writes a string under a key, and get returns the given
 * default when the key is absent.
 */
package com.quaveren.fasting.data;

import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Reads and writes string settings in the application's SharedPreferences.
 */
public class SharedPrefsHelper {

    public static final String PREF_KEY_ACCESS_TOKEN = "access-token";

    private SharedPreferences mSharedPreferences;

    @Inject
    public SharedPrefsHelper(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }
}
