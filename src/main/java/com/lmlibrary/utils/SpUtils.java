/*
 * Wraps the private preferences file "lm_sp" as a lazily built singleton. init must run before the
 * first getInstance, because the instance is created from the stored application context. init
 * also drops any earlier instance, so the next getInstance rebuilds it. Writes use apply, so they
 * are stored asynchronously and return at once.
 */
package com.lmlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the app; init(context) once from the Application.
 */
public class SpUtils {

    private static Context appContext;
    private static SpUtils instance;

    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("lm_sp", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = null;
    }

    public static SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils(appContext);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so use contains to tell "absent" from "stored
        // empty".
        return sp.getString(key, "");
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
