/*
 * A JsonCallback that shows a new loading dialog on its bound activity when the request starts and
 * dismisses it when the request finishes.
 */
package com.lmlibrary.callbck;

import android.app.Activity;

import com.lmlibrary.view.LoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * JsonCallback that shows a loading dialog on its activity while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private LoadingDialog dialog;

    public DialogCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // A finishing activity gets no dialog, and onFinish then has nothing to dismiss.
        if (!boundActivity().isFinishing()) {
            dialog = new LoadingDialog(boundActivity());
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
