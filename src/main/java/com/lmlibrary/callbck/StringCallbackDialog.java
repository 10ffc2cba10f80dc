/*
 * A StringCallback that shows a loading dialog on the given activity from request start to finish,
 * with each request making its own dialog.
 */
package com.lmlibrary.callbck;

import android.app.Activity;

import com.lmlibrary.view.LoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * StringCallback that shows a loading dialog on its activity while the request runs.
 */
public abstract class StringCallbackDialog extends StringCallback {

    private final Activity mActivity;
    private LoadingDialog dialog;

    public StringCallbackDialog(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // A finishing activity gets no dialog, and onFinish then has nothing to dismiss.
        if (!mActivity.isFinishing()) {
            dialog = new LoadingDialog(mActivity);
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
