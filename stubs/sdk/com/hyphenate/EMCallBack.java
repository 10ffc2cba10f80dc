// Stand-in for the Easemob (Hyphenate) IM SDK: the answer to a sign-in.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
