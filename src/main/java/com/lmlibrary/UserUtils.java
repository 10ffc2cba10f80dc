/*
 * Keeps login state in SpUtils. A non-empty stored token means logged in, and the user info is
 * stored as Gson JSON and parsed back into whatever class the caller asks for.
 */
package com.lmlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lmlibrary.utils.SpUtils;

/**
 * Login state: the token and the user info (as JSON) live in SpUtils.
 */
public class UserUtils {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return SpUtils.getInstance().getString(KEY_TOKEN);
    }

    public static void login(String token) {
        SpUtils.getInstance().put(KEY_TOKEN, token);
    }

    /**
     * Logging out drops both keys, so isLogin turns false and getUserInfo returns null.
     */
    public static void logout() {
        SpUtils.getInstance().remove(KEY_TOKEN);
        SpUtils.getInstance().remove(KEY_USER_INFO);
    }

    public static void setUserInfo(Object userInfo) {
        SpUtils.getInstance().put(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    public static <T> T getUserInfo(Class<T> cls) {
        String json = SpUtils.getInstance().getString(KEY_USER_INFO);
        // Null when nothing is stored; otherwise Gson fills the fields of cls by name from the
        // saved JSON.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, cls);
    }
}
