// Stand-in for the Easemob (Hyphenate) IM SDK: sign-in to the chat service. A non-empty user signs in
// (answered on the main looper); the client stays connected until logout, receiving through its chat manager.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final int INVALID_USER_NAME = 101;
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(final String user, String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(user)) {
                callback.onError(INVALID_USER_NAME, "Invalid user name");
            } else {
                currentUser = user;
                chatManager.signedIn(user);
                callback.onSuccess();
            }
        });
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        chatManager.signedOut();
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public boolean isConnected() {
        return currentUser != null;
    }
}
