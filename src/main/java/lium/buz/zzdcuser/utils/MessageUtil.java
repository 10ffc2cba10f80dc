/*
 * Keeps at most one MessageDialog on screen, built from a BaseTransferBean and shown on the given
 * activity. On first use the singleton registers activity lifecycle callbacks, and when the
 * activity that showed the current dialog resumes, that dialog is dismissed. The dialog's dismiss
 * listener sets the field back to null after any dismissal.
 */
package lium.buz.zzdcuser.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.dialog.MessageDialog;
import lium.buz.zzdcuser.service.BaseTransferBean;

public class MessageUtil {
    private static MessageUtil mInstance;
    private MessageDialog dialog;
    /**
     * The activity last passed to ShowMessage, compared in onActivityResumed.
     */
    private Activity activity;

    public static MessageUtil getInstance() {
        if (mInstance == null) {
            synchronized (MessageUtil.class) {
                if (mInstance == null) {
                    mInstance = new MessageUtil();
                }
            }
        }
        return mInstance;
    }

    public MessageUtil() {
        App.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Matches by identity, so a dialog shown on another activity is unaffected.
                if (MessageUtil.this.activity == activity && dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void ShowMessage(FragmentActivity activity, BaseTransferBean bean) {
        // Dismissing the previous dialog first keeps only one on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.activity = activity;
        dialog = MessageDialog.newInstance(bean);
        // The lambda parameter shadows the field, which is why the field is reached through
        // MessageUtil.this.
        dialog.setOnDismissListener(dialog -> MessageUtil.this.dialog = null);
        dialog.show(activity.getSupportFragmentManager(), "edit");
    }

    public void HideMessage() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
