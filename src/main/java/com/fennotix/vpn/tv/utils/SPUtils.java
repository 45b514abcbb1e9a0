/*
 * Reads and writes typed values in one private SharedPreferences file through a single shared
 * instance. Each put writes one key and applies it at once. Each get returns the stored value, or
 * the given default when the key is absent. A key must be read with the same type it was written
 * with, because SharedPreferences throws ClassCastException on a mismatch.
 */
package com.fennotix.vpn.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, one file for all keys.
 */
public final class SPUtils {
    private static final String SP_NAME = "spUtils";
    private static final SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return instance;
    }

    /**
     * Looked up on each use, so it always belongs to the application Utils holds now.
     */
    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply() makes the new value visible to reads at once but writes the file in the
        // background and reports no result. A failed disk write is therefore not seen here.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        // A key that was never written, or that was stored as a null string, returns defaultValue.
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
