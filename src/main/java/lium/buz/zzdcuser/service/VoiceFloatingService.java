/*
 * Shows a small floating view for an ongoing voice call and keeps its icon and text in step with
 * the call state. The view is shown by onStartCommand and by EventBus events; the service
 * subscribes from onCreate until onDestroy. Call state, call time and finish events update the
 * view or stop the service. Tapping the view reopens CallActivity if one is still in the activity
 * stack, and otherwise closes the view. Static fields let other code read whether the service is
 * running and where the view was last placed.
 */
package lium.buz.zzdcuser.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lmlibrary.manager.AppActivityManager;
import com.lmlibrary.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.CallActivity;
import lium.buz.zzdcuser.bean.CallParameterBean;
import lium.buz.zzdcuser.event.CallPhoneStatEvent;
import lium.buz.zzdcuser.event.CallPhoneTimeEvent;
import lium.buz.zzdcuser.event.FinishFloatingServiceEvent;
import lium.buz.zzdcuser.event.StartFloatViewEvent;
import lium.buz.zzdcuser.view.VoiceFloatingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示语音悬浮窗
 *
 */
public class VoiceFloatingService extends Service {

    /**
     * Non-null exactly while the floating view is shown; isShowing and the update helpers check
     * it, and dismissFloatingView resets it to null.
     */
    private VoiceFloatingView mVoiceFloatingView = null;

    //悬浮窗最后的位置
    public static int LayoutParams_lastX;
    public static int LayoutParams_lastY;
    /**
     * Set by updateLayoutParamsLastXY and cleared in onCreate, so each new service run starts with
     * no recorded position until a caller stores one.
     */
    public static boolean hasRecordLocation;
    /**
     * True from onCreate to onDestroy; it is static so other code can tell whether the service is
     * running without binding to it.
     */
    public static boolean isStart;

    /**
     * Static so callers can store the last position without a service reference; the values
     * survive show and dismiss within one service run.
     */
    public static void updateLayoutParamsLastXY(int x,int y){
        hasRecordLocation = true;
        LayoutParams_lastX = x;
        LayoutParams_lastY = y;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
        hasRecordLocation = false;
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request, including repeated startService calls, goes through
        // showFloatingView, which returns early when a view already exists, so only one view is
        // created.
        showFloatingView();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only used in started mode and does not support
        // binding.
        return null;
    }

    @Subscribe
    public void OnStartFloatViewEvent(StartFloatViewEvent event) {
        Log.e("收到了显示悬浮窗的事件", "---------------");
        if (null != event) {
            // True shows the view and false hides it; each does nothing if the view is already in
            // that state.
            if (event.isShow()) {
                showFloatingView();
            } else {
                dismissFloatingView();
            }
        }
    }

    public boolean isShowing() {
        return mVoiceFloatingView != null;
    }


    private void showFloatingView() {
        if (mVoiceFloatingView != null) return;
        mVoiceFloatingView = new VoiceFloatingView(this);
        // The tap decides whether the call is still alive by looking for a CallActivity in the
        // tracked activity list, because that activity may be stopped but still exist.
        mVoiceFloatingView.setOnClickListener(v -> {
            boolean flag = false;
            VoiceFloatingService mContext = this;
            //要检测CallActivity是否已经存在，可能已被stop
            //判断是否存在通话activity
            ArrayList<WeakReference<Activity>> listActivity = AppActivityManager.getInstance().getAllActivity();
            // An empty or null activity list and a list without a CallActivity are both treated as
            // the call having ended.
            if (null != listActivity && listActivity.size() > 0) {
                for (int i = 0; i < listActivity.size(); i++) {
                    //通话界面存在
                    if ((listActivity.get(i).get() instanceof CallActivity)) {
                        flag = true;
                        break;
                    }
                }

                //如果flag为true,直接启动通话界面
                if (flag) {
                    Intent intent = new Intent(mContext, CallActivity.class);
                    // NEW_TASK is needed because the activity is started from a Service context
                    // rather than an Activity, and Android rejects the start otherwise.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    //没有发现通话界面,关闭悬浮窗
                    if (mContext.mVoiceFloatingView != null) {
                        mContext.dismissFloatingView();
                    }
                    ToastUtils.showToast("通话已结束！");
                }

            } else {
                //没有activity存在，关闭悬浮窗
                if (mContext.mVoiceFloatingView != null) {
                    mContext.dismissFloatingView();
                }
                ToastUtils.showToast("通话已结束！");
            }
        });
        // The view is shown before the first update so setFloatingImage and setFloatingMessage can
        // find it. The cached call state from App then sets the first icon and text, since events
        // that arrived while no view existed changed nothing.
        mVoiceFloatingView.show();
        //设置通话时间状态
        updateFloatingView(App.getInstance().getCallCache());
    }

    /**
     * Calls after the first do nothing because the field is set to null.
     */
    public void dismissFloatingView() {
        if (mVoiceFloatingView != null) {
            mVoiceFloatingView.dissmiss();
            mVoiceFloatingView = null;
        }
    }


    private void setFloatingImage(@DrawableRes int resID) {
        if (mVoiceFloatingView != null) {

            ((ImageView) mVoiceFloatingView.findViewById(R.id.mIvChatPhone)).setImageResource(resID);
        }
    }

    /**
     * Unlike updateStatusView, CONNECTED shows the cached elapsed-time string rather than a fixed
     * label, and a null bean leaves the view unchanged; states other than WAIT, INVITED and
     * CONNECTED are ignored.
     */
    private void updateFloatingView(CallParameterBean callParameterBean) {
        if (mVoiceFloatingView == null || callParameterBean == null) return;
        switch (callParameterBean.getCallStat()) {
            case WAIT:
            case INVITED:
                setFloatingImage(R.drawable.yydh_img_phone_wait);
                setFloatingMessage("等待接听");
                break;
            case CONNECTED:
                setFloatingImage(R.drawable.yydh_img_phone_continue);
                setFloatingMessage(callParameterBean.getCallTimeStr());
                break;
            default:
                break;
        }
    }

    private void setFloatingMessage(String message) {
        if (mVoiceFloatingView != null) {
            ((TextView) mVoiceFloatingView.findViewById(R.id.mTvChatPhone)).setText(message);
        }
    }

    /**
     * Used for live state changes: CONNECTED shows a fixed label until the next CallPhoneTimeEvent
     * replaces it with the time string.
     */
    private void updateStatusView(VoiceCallService.CallStat callStat) {
        if (mVoiceFloatingView == null) return;
        switch (callStat) {
            case WAIT:
            case INVITED:
                setFloatingImage(R.drawable.yydh_img_phone_wait);
                setFloatingMessage("等待接听");
                break;
            case CONNECTED:
                setFloatingImage(R.drawable.yydh_img_phone_continue);
                setFloatingMessage("已接通");
                break;
            default:
                break;
        }

    }

    // 当通话状态发生变化的时候更新悬浮窗给予相应的提示

    @Subscribe
    public void OnCallPhoneStatusEvent(CallPhoneStatEvent event) {
        Log.e("收到了语音电话状态的事件", "---------------");
        if (null != event) {
            updateStatusView(event.getCallStat());
        }
    }

    @Subscribe
    public void onCallPhoneTimeEvent(CallPhoneTimeEvent event) {
        // Writes the time string whatever the call state is; nothing happens when no view is
        // shown.
        setFloatingMessage(event.getCallTimeStr());
    }

    @Subscribe
    public void OnFinishFloatingServiceEvent(FinishFloatingServiceEvent event) {
        Log.e("收到了结束服务的事件", "---------------");
        if (null != event) {
            // stopSelf leads to onDestroy, which removes the view, resets isStart and unregisters
            // from EventBus.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed here so it doesn't outlive the service, and isStart is reset for
        // code that checks whether the service runs.
        dismissFloatingView();
        isStart = false;
        Log.e("显示悬浮窗的服务结束了", "---------------");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
