/*
 * CallActivity binds with the room id and then calls setOnCallServiceCallBack, which builds the
 * VoiceRoomClient from App's cached call once and joins its room; the room's wait and connect
 * events go straight to that callback. Call states arrive as sticky CallPhoneStatEvents on the
 * main thread and are copied into the cached call. The first CONNECTED starts a one-second tick on
 * the main-thread handler, which raises mCallTime, writes the mm:ss text into the cache and posts
 * it. disconnectFromRoom leaves the room and stops the tick. onDestroy does the same, then
 * unregisters from EventBus and sets audio back to normal mode.
 */
package lium.buz.zzdcuser.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Locale;

import lium.buz.voicelib.rtc.VoiceRoomClient;
import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.Interface.OnCallServiceCallBack;
import lium.buz.zzdcuser.activity.chat.CallActivity;
import lium.buz.zzdcuser.bean.CallParameterBean;
import lium.buz.zzdcuser.event.CallPhoneStatEvent;
import lium.buz.zzdcuser.event.CallPhoneTimeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The running voice call, bound by CallActivity with the room id. It keeps the cached call's
 * state, counts the talk time once connected (CallPhoneTimeEvent every second) and switches
 * between earpiece and speaker. The screen that listens joins the call's room through the media
 * link (VoiceRoomClient), whose events it gets.
 */
public class VoiceCallService extends Service {

    /**
     * The service itself acts only on CONNECTED; every other value is passed into the cached call
     * unchanged.
     */
    public enum CallStat {
        WAIT, INVITED, CONNECTED, REJECTCALL, HANGUP, CANCEL, NO_ANSWER, ERROR,
        OTHER_CANCEL, OTHER_REJECTCALL, OTHER_HANGUP, OTHER_NO_ANSWER,
        RECEIVER_UNCONNECT_ERROR, RECEIVER_UNCONNECT_FINISH
    }

    public class VoiceCallBinder extends Binder {
        public VoiceCallService getService() {
            return VoiceCallService.this;
        }
    }

    private final VoiceCallBinder mBinder = new VoiceCallBinder();
    /**
     * Main-looper handler, so each tick runs on the UI thread, the same thread as the MAIN-mode
     * subscriber that starts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCallServiceCallBack mCallBack;
    private VoiceRoomClient mRoom;
    private String mRoomId;
    private int mCallTime;
    /**
     * Stops a second CONNECTED event from starting a second tick chain, which would count time
     * twice as fast.
     */
    private boolean mCounting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCallTime++;
            // Minutes and seconds from the second count, e.g. 75 gives "01:15"; 6000 gives
            // "100:00", because the minutes field grows wider.
            String time = String.format(Locale.CHINA, "%02d:%02d", mCallTime / 60, mCallTime % 60);
            CallParameterBean call = App.getInstance().getCallCache();
            if (call != null) {
                call.setCallTimeStr(time);
                call.setCallTimeNum(mCallTime);
            }
            EventBus.getDefault().post(new CallPhoneTimeEvent(time, mCallTime));
            // Reposts itself, so counting goes on until disconnectFromRoom removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        mRoomId = intent.getStringExtra(CallActivity.RoomID);
        return mBinder;
    }

    public void setOnCallServiceCallBack(OnCallServiceCallBack callBack) {
        mCallBack = callBack;
        CallParameterBean call = App.getInstance().getCallCache();
        // The room is built only when none exists, so setting a second callback does not join the
        // room twice; with no cached call, no room is joined.
        if (mRoom == null && call != null) {
            mRoom = new VoiceRoomClient(new VoiceRoomClient.Events() {
                @Override
                public void onWait(String clientId) {
                    // mCallBack is read when the event fires, so the most recently set callback
                    // receives it.
                    mCallBack.onWait(clientId);
                }

                @Override
                public void onConnected() {
                    mCallBack.onConnected();
                }
            });
            mRoom.connectToRoom(call.getRoomId(), call.isInitiator());
        }
    }

    /**
     * true: speaker, false: earpiece.
     */
    public void changeToincall(boolean speaker) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Communication mode is set first so that the speaker choice applies to the call's audio
        // route.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speaker);
    }

    public void disconnectFromRoom() {
        if (mRoom != null) {
            mRoom.disconnectFromRoom();
        }
        mHandler.removeCallbacks(mTick);
        mCounting = false;
    }

    /**
     * Sticky, so a state posted before this service registered in onCreate is delivered as soon as
     * it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallPhoneStatEvent(CallPhoneStatEvent event) {
        CallParameterBean call = App.getInstance().getCallCache();
        if (call != null) {
            call.setCallStat(event.getCallStat());
        }
        if (event.getCallStat() == CallStat.CONNECTED && !mCounting) {
            mCounting = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    public void onDestroy() {
        disconnectFromRoom();
        EventBus.getDefault().unregister(this);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }
}
