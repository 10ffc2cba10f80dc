package com.lmlibrary.callbck;

import android.app.Activity;

/**
 * JsonCallbackNoBindContext bound to the activity that made the request.
 */
public abstract class JsonCallback<T> extends JsonCallbackNoBindContext<T> {

    private final Activity mActivity;

    public JsonCallback(Activity activity) {
        mActivity = activity;
    }

    Activity boundActivity() {
        return mActivity;
    }
}
