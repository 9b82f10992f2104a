/*
 * Wraps one SharedPreferences file behind static methods. init stores it in a static field, and
 * every other method reads that field, so init must run before any of them. Using the application
 * context keeps the static field from holding an activity.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key-value store over the SharedPreferences file named in init, used through static
 * methods once init has run.
 */
public final class Remember {
    /**
     * Set by init; calling init again switches every later call to the newly named file.
     */
    private static SharedPreferences preferences;

    private Remember() {
    }

    public static void init(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply writes in the background; a get right after already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The fallback is returned when the key is absent.
     */
    public static int getInt(String key, int fallback) {
        return preferences.getInt(key, fallback);
    }

    public static String getString(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public static boolean containsKey(String key) {
        return preferences.contains(key);
    }
}
