/*
 * Runs the full-screen voice-call screen for both the caller and the callee, using the call
 * parameters cached in App. Each call state is set through setCallStat, which keeps it in a static
 * field and posts it as a sticky CallPhoneStatEvent. onCallPhoneStatEvent then updates the labels
 * and buttons, and for ending states it reports the outcome through App, clears the cache and
 * finishes. State changes come from the buttons, from VoiceCallService callbacks after binding,
 * and from peer status pushes in SingleTalkNewMessageEvent. A one-second Timer counts ringing
 * time, while the spoken duration arrives separately in CallPhoneTimeEvent, and hiding the screen
 * swaps it for a window run by VoiceFloatingService.
 */
package lium.buz.zzdcuser.activity.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.activity.MsgType;
import chat.event.SingleTalkNewMessageEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lmlibrary.utils.GsonUtils;
import com.lmlibrary.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Timer;
import java.util.TimerTask;

import lium.buz.voicelib.utils.StatusBarUtil;
import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.Interface.OnCallServiceCallBack;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.CallParameterBean;
import lium.buz.zzdcuser.bean.content.voicecall.ReceivePushVoice;
import lium.buz.zzdcuser.event.CallPhoneStatEvent;
import lium.buz.zzdcuser.event.CallPhoneTimeEvent;
import lium.buz.zzdcuser.event.CallSendMessageEvent;
import lium.buz.zzdcuser.event.FinishFloatingServiceEvent;
import lium.buz.zzdcuser.event.StartFloatViewEvent;
import lium.buz.zzdcuser.service.VoiceCallService;
import lium.buz.zzdcuser.service.VoiceFloatingService;
import lium.buz.zzdcuser.utils.IAlertDialog;
import lium.buz.zzdcuser.utils.PermissionSettingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnCallServiceCallBack so that the bound VoiceCallService can call back into this
 * activity once onServiceConnected has registered it.
 */
public class CallActivity extends AppCompatActivity implements OnCallServiceCallBack {
    private final String TAG = getClass().getSimpleName();

    /**
     * Room id taken from the cached call parameters; it goes to VoiceCallService as the RoomID
     * extra and to App.sendVoiceCallClientId.
     */
    private String roomID;//房间号
    /**
     * Set true only in onConnected; it decides whether the answer button toggles the speaker and
     * which state the red button sets.
     */
    private boolean isConnect;//是否连接
    /**
     * Starts true, but the CONNECTED state forces earpiece mode and sets it false, so the first
     * toggle after connecting switches to the speaker.
     */
    private boolean isHF = true;//是否免提
    public static final String CALL_BUNDLE = "Call_Bundle";
    /**
     * 通话信息
     */
    public static final String CALLPARAMETERBEAN = "CallParameterBean";
    /**
     * 语音电话房间号
     */
    public static final String RoomID = "roomId";
    /**
     * 语音电话状态
     */
    private static VoiceCallService.CallStat callStat = VoiceCallService.CallStat.WAIT;
    /**
     * 通话计时
     */
    private Handler callDurationHandler = new Handler(){
        // Built with the no-argument Handler constructor during field initialization, so it is
        // tied to the main looper. Ticks sent from the Timer thread are handled here, and
        // freshTime runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            freshTime();
        }
    };
    private TimerTask timerTask;
    /**
     * Created by statTime and cancelled by stopTime; onDestroy also drops any tick message already
     * queued on the handler.
     */
    private Timer timer;
    /**
     * 服务连接要用
     */
    private ServiceConnection mVoiceCallServiceConnection;
    /**
     * 语音电话Binder对象
     */
    private VoiceCallService.VoiceCallBinder mVoiceCallBinder;
    /**
     * 语音电话Service对象
     */
    private VoiceCallService voiceCallService;
    /**
     * 通话参数
     */
    private CallParameterBean callParameterBean;
    /**
     * 语音响铃
     */
    private MediaPlayer mMediaPlayer;
    @BindView(R.id.ivBackground)
    ImageView mIvBackground;
    @BindView(R.id.tv_driver_name)
    TextView mTvDriverName;
    @BindView(R.id.tv_call_duration)
    TextView mTvCallDuration;
    @BindView(R.id.tv_connecttips)
    TextView mTvConnectTips;
    @BindView(R.id.btn_call_narrow)
    Button mBtnCallNarrow;
    @BindView(R.id.iv_head_icon)
    QMUIRadiusImageView mIvHeadIcon;//头像
    @BindView(R.id.btn_answer_and_hf)
    Button mBtnAnswerAndHf;
    @BindView(R.id.btn_refuse_and_hangup_and_cancel)
    Button mBtnRefuseAndHangupAndCancel;
    @BindView(R.id.ll_answer_and_hf)
    LinearLayout mLlAnswerAndHf;
    @BindView(R.id.ll_refuse_and_hangup_and_cancel)
    LinearLayout mLlRefuseAndHangupAndCancel;
    @BindView(R.id.tv_refuse_and_hangup_and_cancel)
    TextView mTvRefuseAndHangupAndCancel;
    @BindView(R.id.tv_answer_and_hf)
    TextView mTvAnswerAndHf;
    @BindView(R.id.rl_bg_call)
    RelativeLayout mRlBgCall;

    /**
     * --------------------辅助对象---------------------------
     */
    private String driverName, driverHeadimg;
    /**
     * Copied from the call parameters. The caller binds the service at once, while the callee
     * binds only when it taps answer.
     */
    private boolean mIsInitiator;//是否是发起者
    //语音通话时间
    private int callTime;//单位是秒
    /**
     * Holds the latest values from CallPhoneTimeEvent for the HANGUP report; the string starts at
     * 00:01, so a hangup before any time event still reports a value.
     */
    private int voiceCallDurationNum;
    private String voiceCallDurationStr = "00:01";

    /**
     * 悬浮窗
     */
    private boolean requestOverlayPermission;
    private final int REQUEST_CODE_OVERLAY_PERMISSION = 1006;
    /**
     * Set before every finish call in this class; onPause checks it so that a closing screen
     * neither starts the floating window nor moves the task to the back.
     */
    private boolean isfinish = false;

    /**
     * Static, so the state outlives this activity and is shared by every instance. When called on
     * the main thread, the MAIN-mode subscriber below receives the event at once, so
     * onCallPhoneStatEvent has run before this returns; the calls in onCreate rely on the EventBus
     * registration made just before them.
     */
    private static void setCallStat(VoiceCallService.CallStat callStat) {
        CallActivity.callStat = callStat;
        //黏性事件发布
        EventBus.getDefault().postSticky(new CallPhoneStatEvent(CallActivity.callStat, false));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is neither stored nor read, so the running call keeps its current
        // parameters.
        Log.e("\u6536\u5230\u4e86\u65b0\u7684\u8bf7\u6c42","-----------------");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_call);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);



        // The call parameters come from the App cache, not from the intent. A missing cache or an
        // empty room id ends the screen with isfinish set, so onPause will not float it.
        callParameterBean = App.getInstance().getCallCache();
        if (callParameterBean == null) {
            ToastUtils.showToast("\u83b7\u53d6\u8bed\u97f3\u7535\u8bdd\u4fe1\u606f\u51fa\u9519");
            isfinish = true;
            finish();
            return;
        }
        Log.e(TAG, "\u4f20\u9012\u8fc7\u6765\u7684\u4fe1\u606f callParameterBean = " + callParameterBean.toString());
        roomID = callParameterBean.getRoomId();
        if (roomID.equals("")) {
            ToastUtils.showToast("\u83b7\u53d6\u8bed\u97f3\u7535\u8bdd\u51fa\u9519");
            isfinish = true;
            finish();
            return;
        }
        // One connection object serves both binding paths, the caller's here and the callee's in
        // the answer handler. voiceCallService stays null until onServiceConnected runs, so each
        // use of it is either null-checked or reached only after isConnect is set.
        mVoiceCallServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mVoiceCallBinder = (VoiceCallService.VoiceCallBinder) service;
                voiceCallService = mVoiceCallBinder.getService();
                Log.e("VoiceCallService", "VoiceCallService is connected");
                // Registering this activity as the callback is what routes onWait, onConnected,
                // onError and the other service events to it.
                voiceCallService.setOnCallServiceCallBack(CallActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("VoiceCallService", "LocalService is disconnected");
            }
        };
        mIsInitiator = callParameterBean.isInitiator();
        // The caller binds at once and waits, while the callee shows the invitation and binds
        // later. Both sides start the ring timer, which ends the call after 45 ticks in freshTime.
        if (mIsInitiator) {
            //绑定service
            Intent intent = new Intent(this, VoiceCallService.class);//绑定服务
            intent.putExtra(RoomID, roomID);
            bindService(intent, mVoiceCallServiceConnection, Context.BIND_AUTO_CREATE);
            Log.e(TAG, "\u662f\u53d1\u8d77\u8005");
            //等待对方接听
            setCallStat(VoiceCallService.CallStat.WAIT);
            // statTime only creates and schedules a Timer, which runs its ticks on its own thread;
            // this extra thread just does that setup.
            new Thread(() -> {
                statTime();    //开始语音电话计时
            }).start();
        } else {
            setCallStat(VoiceCallService.CallStat.INVITED);
            new Thread(() -> {
                statTime();    //开始语音电话计时
            }).start();
            Log.e(TAG, "\u662f\u63a5\u542c\u8005");
        }
        /*
         * 开启响铃
         */
        startMediaPlayer();
        initView();
    }

    private void initView() {
        // The same head image URL is loaded three times: into the round avatar, as the call
        // layout's background once Glide delivers the drawable, and into the background ImageView.
        mTvDriverName.setText(callParameterBean.getDriverName());
        driverHeadimg = callParameterBean.getDriverHeadimg();
        Glide.with(this).load(driverHeadimg).into(mIvHeadIcon);
        Glide.with(this).load(driverHeadimg).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mRlBgCall.setBackground(resource);
            }
        });
        Glide.with(this).load(driverHeadimg).into(mIvBackground);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window only stands in while this screen is hidden, so coming back to the
        // foreground asks VoiceFloatingService to hide it.
        hideFloatingView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //退到后台时显示悬浮窗
        if (!requestOverlayPermission && !isfinish && checkPermission()){
            showFloatingView();
            moveTaskToBack(true);
        }
    }

    /**
     * 应用内小化
     */
    private void miniActivity(){
        // Used by both the minimize button and the back key. Without the permissions checked in
        // checkPermission, it shows a dialog whose positive button opens settings through
        // PermissionSettingUtils. The dialog message differs by manufacturer, matching the extra
        // check that checkPermission makes for that manufacturer.
        if (checkPermission()){
            showFloatWindow();
        } else {
            String s;
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {//小米
                s = "\u9700\u8981\u5f00\u542f\u4ee5\u4e0b\u6743\u9650\uff1a\n\u5141\u8bb8\u5e94\u7528\u663e\u793a\u60ac\u6d6e\u7a97\n\u5141\u8bb8\u5e94\u7528\u540e\u53f0\u5f39\u51fa\u754c\u9762";
            } else {
                s = "\u9700\u8981\u5f00\u542f\u4ee5\u4e0b\u6743\u9650\uff1a\n\u5141\u8bb8\u5e94\u7528\u663e\u793a\u60ac\u6d6e\u7a97";
            }
            IAlertDialog alertDialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER);
            alertDialog.setTitle("\u63d0\u793a");
            alertDialog.setMessage(s);
            alertDialog.setPositiveMsg("\u53bb\u5f00\u542f");
            alertDialog.setNegativeMsg("\u4e0d\u5f00\u542f");
            alertDialog.setPositiveOnClickListener((dialogInterface, i) -> {
                PermissionSettingUtils.GoToSetting(this);
            });
            alertDialog.show();
        }
    }

    private boolean checkPermission(){

        // Below API 23 the result stays true. On API 23 and up, Settings.canDrawOverlays must
        // hold, and for one manufacturer canBackgroundStart must hold as well.
        boolean havePermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Build.VERSION.SDK_INT", ""+Build.VERSION.SDK_INT);
            // android6.0 特殊处理

            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {//小米
                if (!Settings.canDrawOverlays(this) || !canBackgroundStart(this)) {
                    havePermission = false;
                }

            } else {
                if (!Settings.canDrawOverlays(this)) {
                    havePermission = false;
                }
            }

        }

        return havePermission;
    }

    /**
     * 显示悬浮窗
     */
    private void showFloatWindow(){
        // On API 23 and up with overlay permission, the floating view is shown and the task is
        // moved back. Without permission, the system overlay settings page for this package is
        // opened, and requestOverlayPermission is set only after startActivityForResult returns
        // without throwing. Below API 23 no check is made, and a toast is shown before moving
        // back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {//判断是是否有权限
                showFloatingView();
                moveTaskToBack(true);
                Log.e(TAG, "\u672c\u754c\u9762\u9000\u5230\u540e\u53f0");

            } else if (!requestOverlayPermission) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
                    requestOverlayPermission = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            showFloatingView();
            ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u5df2\u9000\u5230\u540e\u53f0\u7ee7\u7eed\u8fdb\u884c");
            moveTaskToBack(true);
            Log.e(TAG, "\u672c\u754c\u9762\u9000\u5230\u540e\u53f0");
        }

    }


    /**
     * Returns true for any context, so in checkPermission the manufacturer branch comes down to
     * the overlay check.
     */
    private boolean canBackgroundStart(Context context) {
        return true;
    }
    private void showFloatingView(){
        // VoiceFloatingService.isStart decides the route: if the service is running, an event asks
        // it to show the view; otherwise the service is started.
        if (VoiceFloatingService.isStart){
            //发送消息
            EventBus.getDefault().post(new StartFloatViewEvent(true));
        } else{
            //未启动，直接启动服务
            startService(new Intent(this, VoiceFloatingService.class));
        }

    }
    public void hideFloatingView(){
        // If the service is not running there is nothing to hide, so no service is started here.
        if (VoiceFloatingService.isStart){
            //发送消息
            EventBus.getDefault().post(new StartFloatViewEvent(false));
        }
    }


    /**
     * 开始响铃
     */
    private void startMediaPlayer() {
        // The ring loops until stopMediaPlayer releases it. It starts for caller and callee alike
        // and is stopped by connection, by any ending path, by errors or by onDestroy.
        mMediaPlayer = MediaPlayer.create(this, R.raw.voice_call_sound);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    private void stopMediaPlayer() {
        // The null check and reset let this run any number of times. Many paths call it together
        // with disconnect, which calls it too, and the later call does nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 状态栏全透
     */
    private void setStatusBar() {
        // Only on API 23 and up is the status bar made transparent and set to the light style
        // through StatusBarUtil; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.setLightStatusBar(this, true, true);
        }
    }

    private void statTime() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (callDurationHandler != null){
                    callDurationHandler.sendEmptyMessage(0);
                }
            }
        };
        if (timer != null) {
            // The first tick comes after 1000 ms and then one every 1000 ms, so the n-th freshTime
            // call comes about n seconds after statTime. The handler is null-checked because
            // onDestroy sets it to null.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    private void stopTime() {
        // Cancelling is final for this Timer, and no path in this class starts the count again, so
        // once the call connects or ends the ring timeout stays off.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void freshTime() {
        // callTime counts ring seconds, not call length; onConnected stops the timer, so these
        // thresholds act only on an unanswered call. For the caller, tick 15 shows a hint toast,
        // and tick 45 disconnects, sets OTHER_NO_ANSWER and finishes. For the callee only tick 45
        // acts: it sets RECEIVER_UNCONNECT_FINISH, whose handler reports the outcome and also
        // finishes.
        callTime++;
        if (mIsInitiator) {
            if (callTime == 15) {
                ToastUtils.showToast("\u5bf9\u65b9\u53ef\u80fd\u4e0d\u65b9\u4fbf\u63a5\u542c\u7535\u8bdd\uff0c\u5efa\u8bae\u7a0d\u540e\u518d\u8bd5\u54e6");
            } else if (callTime == 45) {
                stopTime();
                disconnect();
                stopMediaPlayer();
                setCallStat(VoiceCallService.CallStat.OTHER_NO_ANSWER);
                isfinish = true;
                finish();
            }
        } else {
            if (callTime == 45) {
                stopTime();
                stopMediaPlayer();
                setCallStat(VoiceCallService.CallStat.RECEIVER_UNCONNECT_FINISH);
                isfinish = true;
                finish();
            }
        }
    }

    @OnClick({R.id.btn_call_narrow, R.id.btn_answer_and_hf, R.id.btn_refuse_and_hangup_and_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_call_narrow:
                //点击了最小化按钮
                miniActivity();
                break;
            case R.id.btn_answer_and_hf:
                Log.e(TAG, "\u63a5\u542c/\u514d\u63d0");
                // Once connected, this button switches between speaker and earpiece. Before that
                // it acts only for the callee, as the answer button; the caller's row is hidden in
                // WAIT.
                if (isConnect) {//通话中
                    if (isHF) {//免提状态
                        //当前听筒模式
                        mBtnAnswerAndHf.setBackgroundResource(R.drawable.yyth_ic_hf1);
                        voiceCallService.changeToincall(false);
                        isHF = false;
                        ToastUtils.showToast("\u58f0\u97f3\u5c06\u901a\u8fc7\u542c\u7b52\u64ad\u653e");
                    } else {
                        //将模式改为扬声器模式
                        mBtnAnswerAndHf.setBackgroundResource(R.drawable.yyth_ic_hf2);
                        voiceCallService.changeToincall(true);
                        isHF = true;
                        ToastUtils.showToast("\u58f0\u97f3\u5c06\u901a\u8fc7\u626c\u58f0\u5668\u64ad\u653e");
                    }
                } else if (!mIsInitiator) {
                    // Answering binds the service with the room id and sets CONNECTED at once,
                    // which stops the ring and changes the buttons. isConnect stays false until
                    // onConnected, which also hides the connect tip shown here.
                    mTvConnectTips.setVisibility(View.VISIBLE);
                    //绑定service
                    Intent intent = new Intent(CallActivity.this, VoiceCallService.class);//绑定服务
                    intent.putExtra(RoomID, roomID);
                    bindService(intent, mVoiceCallServiceConnection, Context.BIND_AUTO_CREATE);
                    setCallStat(VoiceCallService.CallStat.CONNECTED);
                    Log.e(TAG, "\u9009\u62e9\u4e86\u63a5\u542c");
                }
                break;
            case R.id.btn_refuse_and_hangup_and_cancel:
                String type = null;
                // The room is left before the state is set. The branches cover every case: a
                // connected call gives HANGUP, otherwise the callee gives REJECTCALL and the
                // caller gives CANCEL, so type is always set.
                disconnect();
                stopMediaPlayer();
                if (isConnect) {//挂断
                    setCallStat(VoiceCallService.CallStat.HANGUP);
                    type = "\u6302\u65ad";
                } else if (!mIsInitiator && !isConnect) {//拒接
                    setCallStat(VoiceCallService.CallStat.REJECTCALL);
                    type = "\u62d2\u63a5";
                } else if (mIsInitiator && !isConnect) {//取消
                    setCallStat(VoiceCallService.CallStat.CANCEL);
                    type = "\u53d6\u6d88";
                }
                Log.e("voicecallstatus", "\u70b9\u51fb\u4e86\u6302\u65ad/\u62d2\u63a5/\u53d6\u6d88\u6309\u94ae" + type);
                isfinish = true;
                finish();
                break;
        }
    }

    /*
     * ***********************************************************************
     * VoicecallService
     * *************************************************************************
     */
    @Override
    public void onWait(String clientID) {
        // Off the main thread, this call is moved to the main looper, where the wait state is
        // posted and the client id reported.
        if(Looper.myLooper() != Looper.getMainLooper()){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> onWait(clientID));
        }else{
            setCallStat(VoiceCallService.CallStat.WAIT);
            App.getInstance().sendVoiceCallClientId(roomID,clientID);
        }
    }

    @Override
    public void onInvited(String clientID) {
        // Only the callee reacts to the invitation. The caller's state and client id come from
        // onWait instead.
        if (!mIsInitiator) {
            setCallStat(VoiceCallService.CallStat.INVITED);
            App.getInstance().sendVoiceCallClientId(roomID,clientID);
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnected() {
        // Stopping the ring timer here keeps freshTime from ending a connected call at tick 45.
        // The callee's answer tap may already have set CONNECTED; setting it again re-applies
        // earpiece mode now that voiceCallService is bound.
        stopTime();
        mTvConnectTips.setVisibility(View.GONE);
        setCallStat(VoiceCallService.CallStat.CONNECTED);
        isConnect = true;

        //发送大管家语音电话 已接通
        App.getInstance().sendVoiceCallMessage(2,"\u5df2\u63a5\u901a",0);
    }

    /**
     * 通话被拒绝
     */
    @Override
    public void rejectCall() {
        // Only the ring stops here; the state and the screen are left as they are.
        stopMediaPlayer();
    }

    /**
     * 通道被关闭
     */
    @Override
    public void onChannelClose() {
        //通道被关闭
        Log.e(TAG, "onChannelClose");
        // As in rejectCall, only the ring is stopped and the screen stays open.
        stopMediaPlayer();
    }

    /**
     * 中途断开
     */
    @Override
    public void onIceDisconnected() {
        Log.e(TAG, "onIceDisconnected");
        // While the call info is still cached, the HANGUP branch reports the duration, clears the
        // cache, disconnects and finishes; without cached info the screen just closes.
        if (App.getInstance().getCallCache() != null){
            //通话信息还在，直接挂断当前通话
            setCallStat(VoiceCallService.CallStat.HANGUP);
        }else{
            isfinish = true;
            this.finish();
            stopMediaPlayer();
        }
    }

    /**
     * 出现错误。
     */
    @Override
    public void onError(String error) {
        Log.e(TAG, "\u8fde\u63a5\u51fa\u9519: " + error);
        //发送大管家语音电话 通话出错
        if (App.getInstance().getCallCache() != null){
            if (error.equals("FULL")){
                ToastUtils.showToast("\u5f53\u524d\u623f\u95f4\u5df2\u6ee1");
            }
            setCallStat(VoiceCallService.CallStat.RECEIVER_UNCONNECT_ERROR);
        }
        disconnect();
        stopMediaPlayer();
    }

    //断开房间连接
    private void disconnect() {
        // voiceCallService is null until the service connects, for example for a callee who never
        // answered; in that case only the ring is stopped.
        if (voiceCallService != null) {
            voiceCallService.disconnectFromRoom();
        }
        stopMediaPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not end the call. It takes the same minimize path as the minimize button and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            miniActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases what the call held: the ring, the timer, the floating service (through
        // FinishFloatingServiceEvent), the EventBus subscription and the binding. Unbinding is
        // skipped while voiceCallService is null, that is, before onServiceConnected has run.
        stopMediaPlayer();
        stopTime();
        EventBus.getDefault().post(new FinishFloatingServiceEvent());
        EventBus.getDefault().unregister(this);
        if (voiceCallService != null) {
            unbindService(mVoiceCallServiceConnection);
        }
        if (callDurationHandler != null) {
            // The pending tick is removed and the handler is nulled, so a tick of the cancelled
            // Timer already under way posts nothing into a dead activity.
            callDurationHandler.removeMessages(0);
            callDurationHandler = null;
        }
        super.onDestroy();
    }


    /**
     * 收到对方的语音通话状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SingleTalkNewMessageEvent newMessageEvent) {
        // Only voice-call pushes are handled. The getM() payload is turned into ReceivePushVoice
        // by GsonUtils, and its status string is parsed as an int.
        if (newMessageEvent.C.getS() == MsgType.VOICE_CALL_PHONE){
            ReceivePushVoice receivePushVoice = GsonUtils.gsonIntance().gsonToBean(newMessageEvent.C.getM(),ReceivePushVoice.class);
            int status = Integer.valueOf(receivePushVoice.getVoiceCallStatus());
            // Statuses 3 to 6 each set the matching peer state, disconnect, post
            // CallSendMessageEvent, clear the cache and finish. None of those states has a case in
            // onCallPhoneStatEvent, so this method does the closing itself. Status 2 only stops
            // the timer and the ring, 7 only shows a toast, and any other value is ignored.
            switch (status){
                case 2://停止电话
                    //停止语音电话计时
                    stopTime();
                    stopMediaPlayer();
                    break;
                case 3://取消
                    setCallStat(VoiceCallService.CallStat.OTHER_CANCEL);
                    ToastUtils.showToast("\u5bf9\u65b9\u5df2\u53d6\u6d88");
                    disconnect();
                    stopMediaPlayer();
                    EventBus.getDefault().post(new CallSendMessageEvent());
                    App.getInstance().setCallCache(null);
                    isfinish = true;
                    finish();
                    break;
                case 4://拒接
                    setCallStat(VoiceCallService.CallStat.OTHER_REJECTCALL);
                    ToastUtils.showToast("\u5bf9\u65b9\u5df2\u62d2\u63a5");
                    disconnect();
                    stopMediaPlayer();
                    EventBus.getDefault().post(new CallSendMessageEvent());
                    App.getInstance().setCallCache(null);
                    isfinish = true;
                    finish();
                    break;
                case 5://未接听
                    setCallStat(VoiceCallService.CallStat.NO_ANSWER);
                    ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u672a\u63a5\u542c");
                    disconnect();
                    stopMediaPlayer();
                    EventBus.getDefault().post(new CallSendMessageEvent());
                    App.getInstance().setCallCache(null);
                    isfinish = true;
                    finish();
                    break;
                case 6://挂断
                    setCallStat(VoiceCallService.CallStat.OTHER_HANGUP);
                    ToastUtils.showToast("\u5bf9\u65b9\u5df2\u6302\u65ad");
                    //停止语音电话计时
                    stopTime();
                    disconnect();
                    stopMediaPlayer();
                    EventBus.getDefault().post(new CallSendMessageEvent());
                    App.getInstance().setCallCache(null);
                    isfinish = true;
                    finish();
                    break;
                case 7://通话时长已用尽
                    ToastUtils.showToast("\u901a\u8bdd\u65f6\u957f\u5df2\u7528\u5c3d");
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPhoneTimeEvent(CallPhoneTimeEvent event) {
        //时间改变事件，被调用
        mTvCallDuration.setText(event.getCallTimeStr());
        // Stored so that the HANGUP branch of onCallPhoneStatEvent can report the last known
        // duration as both text and number.
        voiceCallDurationNum = event.getCallTimeNum();
        voiceCallDurationStr = event.getCallTimeStr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPhoneStatEvent(CallPhoneStatEvent event) {
        //状态改变事件，被调用
        switch (event.getCallStat()) {
            case WAIT://正在等待对方连接
                mTvCallDuration.setText("\u6b63\u5728\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7\u9080\u8bf7");
                mLlAnswerAndHf.setVisibility(View.GONE);
                mTvRefuseAndHangupAndCancel.setText("\u53d6\u6d88");
                break;
            case INVITED://被邀请
                mTvCallDuration.setText("\u9080\u8bf7\u60a8\u8bed\u97f3\u901a\u8bdd");
                mLlAnswerAndHf.setVisibility(View.VISIBLE);
                mTvRefuseAndHangupAndCancel.setText("\u62d2\u63a5");
                mTvAnswerAndHf.setText("\u63a5\u542c");
                break;
            case CONNECTED://已连接
                stopMediaPlayer();//停止响铃
                mTvRefuseAndHangupAndCancel.setText("\u6302\u65ad");
                mLlAnswerAndHf.setVisibility(View.VISIBLE);
                mBtnAnswerAndHf.setBackgroundResource(R.drawable.yyth_ic_hf1);
                mTvAnswerAndHf.setText("\u514d\u63d0");
                if (voiceCallService != null) {
                    voiceCallService.changeToincall(false);
                }
                isHF = false;
                break;
            // REJECTCALL and OTHER_NO_ANSWER report and clear the cache but do not finish here;
            // their callers, the reject button and freshTime, finish right after setting the
            // state.
            case REJECTCALL://拒接
                ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u5df2\u62d2\u63a5");
                //发送大管家语音电话 已拒接
                App.getInstance().sendVoiceCallMessage(4,"\u5df2\u62d2\u63a5",0);
                App.getInstance().setCallCache(null);
                break;
            // The report uses the duration stored by onCallPhoneTimeEvent. This branch disconnects
            // and finishes by itself, which is why onIceDisconnected can end the call just by
            // setting HANGUP.
            case HANGUP://挂断
                ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u5df2\u6302\u65ad");
                //发送大管家语音电话 已挂断
                App.getInstance().sendVoiceCallMessage(6,"\u901a\u8bdd\u65f6\u957f "+voiceCallDurationStr,voiceCallDurationNum);

                App.getInstance().setCallCache(null);
                stopMediaPlayer();//停止响铃
                mTvCallDuration.setText("\u7535\u8bdd\u5df2\u6302\u65ad");
                disconnect();
                isfinish = true;
                finish();
                break;
            case CANCEL://取消
                ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u5df2\u53d6\u6d88");

                //发送大管家语音电话 已取消
                App.getInstance().sendVoiceCallMessage(3,"\u5df2\u53d6\u6d88",0);
                App.getInstance().setCallCache(null);

                stopMediaPlayer();//停止响铃
                isfinish = true;
                finish();
                break;
            case OTHER_NO_ANSWER://对方无应答
                ToastUtils.showToast("\u5bf9\u65b9\u65e0\u5e94\u7b54");

                //发送大管家语音电话 对方无应答
                App.getInstance().sendVoiceCallMessage(5,"\u5bf9\u65b9\u65e0\u5e94\u7b54",0);
                App.getInstance().setCallCache(null);
                break;
            // Both receiver-failure states close the screen here. RECEIVER_UNCONNECT_ERROR comes
            // from onError, and RECEIVER_UNCONNECT_FINISH comes from the callee's 45-tick timeout
            // in freshTime.
            case RECEIVER_UNCONNECT_ERROR://接收者未连接成功
                ToastUtils.showToast("\u5bf9\u65b9\u5df2\u53d6\u6d88");

                //发送大管家语音电话 对方已取消（接收者未连接成功）
                App.getInstance().sendVoiceCallMessage(8,"\u5bf9\u65b9\u5df2\u53d6\u6d88",0);
                App.getInstance().setCallCache(null);
                stopMediaPlayer();//停止响铃
                isfinish = true;
                finish();//结束当前Activity
                break;
            case RECEIVER_UNCONNECT_FINISH://接收者未连接成功，自动结束
                ToastUtils.showToast("\u8bed\u97f3\u901a\u8bdd\u672a\u63a5\u542c");

                //发送大管家语音电话 对方未接听（接收者未连接成功，自动结束）
                App.getInstance().sendVoiceCallMessage(9,"\u672a\u63a5\u542c",0);
                App.getInstance().setCallCache(null);
                stopMediaPlayer();//停止响铃
                isfinish = true;
                finish();
                break;
            // ERROR only shows a toast and leaves the call and the screen as they are.
            case ERROR://出现错误
                ToastUtils.showToast("\u7535\u8bdd\u51fa\u9519");
                break;
        }
    }

}
