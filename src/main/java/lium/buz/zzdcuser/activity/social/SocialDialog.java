/*
 * Plain Dialog subclass whose three constructors pass their arguments straight to Dialog. It adds
 * no layout or behavior of its own, so any look comes from the theme or the caller.
 */
package lium.buz.zzdcuser.activity.social;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SocialDialog extends Dialog {
    public SocialDialog(@NonNull Context context) {
        super(context);
    }

    public SocialDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SocialDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
