/*
 * Adds inflated layouts as overlay windows through the WindowManager and keeps a list of them so
 * they can be removed later. The first getInstance call fixes the stored context; later calls
 * return the same instance and ignore their argument.
 */
package lium.buz.zzdcuser.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;

public class MessageViewManager {
    private static MessageViewManager mInstance;
    private Context mContext;
    public WindowManager mManager;
    public List<View> viewList = new ArrayList<>();

    public static MessageViewManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MessageViewManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageViewManager(context);
                }
            }
        }
        return mInstance;
    }

    public MessageViewManager(Context context) {
        this.mContext = context;
        if (mManager == null) {
            mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public View ShowMessage(@LayoutRes int layoutRes) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // This local WindowManager, taken from the application, shadows the field; HideMessage
        // removes views through the field instead.
        WindowManager mManager = (WindowManager) App.getInstance().getSystemService(App.getInstance().WINDOW_SERVICE);
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = LayoutInflater.from(App.getInstance()).inflate(layoutRes, null);
        // The view is returned so the caller can later remove it with HideMessage.
        mManager.addView(view, mLayoutParams);
        viewList.add(view);
        return view;
    }

    public void HideMessage(View view) {
        // Only views recorded by ShowMessage are removed, so null, unknown or already removed
        // views are ignored instead of reaching WindowManager.removeView.
        if (view != null && viewList.contains(view)) {
            viewList.remove(view);
            mManager.removeView(view);
        }
    }

    public void removeImmediate(View view) {
    }
}
