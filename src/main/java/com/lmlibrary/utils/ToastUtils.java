/*
 * Shows short or long toasts through the application context stored by init, so callers need no
 * Context of their own; init must run before either show method.
 */
package com.lmlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the application context; init(context) once from the Application.
 */
public class ToastUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }
}
