// Stand-in for OkGo 3 (com.lzy.okgo): log helper.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    private static final String TAG = "OkGo";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Always logs, whereas the library's logger can be switched off.
     */
    public static void printStackTrace(Throwable t) {
        if (t != null) Log.e(TAG, Log.getStackTraceString(t));
    }
}
