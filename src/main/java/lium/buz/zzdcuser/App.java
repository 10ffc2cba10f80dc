/*
 * Holds app-wide state and the server calls that belong to no single screen. The state is the
 * location fields, the signed-in user's phone, one media player for raw clips, and the cached
 * parameters of a running call. onCreate stores the singleton and initialises SpUtils, ToastUtils,
 * activity tracking and the chat listener, so these depend on it having run. Every request goes
 * through post, which adds the base URL, the application tag and the token. Responses count as
 * successful only with code 100.
 */
package lium.buz.zzdcuser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lmlibrary.Constants;
import com.lmlibrary.UserUtils;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.JsonCallbackNoBindContext;
import com.lmlibrary.callbck.StringCallback;
import com.lmlibrary.manager.AppActivityManager;
import com.lmlibrary.utils.AppUtils;
import com.lmlibrary.utils.SpUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import chat.event.SingleTalkNewMessageEvent;

import lium.buz.zzdcuser.Interface.IAction;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.ResumeReconnectCallback;
import lium.buz.zzdcuser.bean.CallParameterBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.VersionCheckBean;
import lium.buz.zzdcuser.bean.content.voicecall.TalkVoiceCallBean;
import lium.buz.zzdcuser.bean.content.voicecall.VoiceCallBean;
import lium.buz.zzdcuser.bean.content.voicecall.VoiceCallParameter;
import lium.buz.zzdcuser.event.CallSendMessageEvent;
import lium.buz.zzdcuser.utils.IAlertDialog;
import lium.buz.zzdcuser.utils.VersionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: where the user is, who is signed in, the guide's voice clips, the voice call
 * in progress, and the server calls that belong to no single screen.
 */
public class App extends Application {
    /**
     * The location fields are public and static. They start empty, or at 0 for the numbers, and
     * nothing in this class writes them.
     */
    public static String provinceName = "";
    public static String cityName = "";
    public static String areaName = "";
    public static String areaCode = "";
    public static String cityCode = "";
    public static double myLatitude;
    public static double myLongitude;
    public static AMapLocation myLocation;
    public static String place_address = "";
    public static String wxId = "WX_APP_ID_PLACEHOLDER";

    /**
     * The same password is used for every user's chat login in checkEMClient; only the uuid
     * differs between users.
     */
    private static final String EM_PASSWORD = "<em-login-password>";
    /**
     * Null until onCreate runs. post uses it as the default request tag.
     */
    private static App instance;
    /** Each chat push ({"C":{...}}) the chat service delivers becomes a SingleTalkNewMessageEvent. */
    private static final EMMessageListener MESSAGE_LISTENER = messages -> {
        for (EMMessage message : messages) {
            // Each message must carry a text body holding JSON. The body is cast and parsed
            // without checks, and one event is posted for each message.
            EventBus.getDefault().post(new Gson().fromJson(((EMTextMessageBody) message.getBody()).getMessage(),
                    SingleTalkNewMessageEvent.class));
        }
    };

    /**
     * Empty while no user is signed in; set by signIn and cleared by signOut.
     */
    private String phone = "";
    /**
     * At most one clip plays at a time. The field is null when nothing is playing or the last clip
     * failed to load.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null means a voice call is in progress (see checkIsCalling). sendVoiceCallMessage reads
     * the order id from it.
     */
    private CallParameterBean callCache;
    /**
     * Bound to the main looper. removePlayAudio cancels runnables posted on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Voice clips waiting to be played, by key. */
    private final HashMap<String, Runnable> playAudios = new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance and the tag in post already work during the init calls that
        // follow.
        instance = this;
        SpUtils.init(this);
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
        // The listener is static and is registered for the whole life of the process.
        EMClient.getInstance().chatManager().addMessageListener(MESSAGE_LISTENER);
    }

    /**
     * True when the server's version is newer than this one.
     */
    public static boolean checkVersion(String currentVersion, String serverVersion) {
        return VersionUtils.checkVersion(currentVersion, serverVersion);
    }

    /**
     * Asks the server for the newest version; when it is newer and the server wants the update
     * offered (constraint 1: forced, 2: optional), offers to open its download.
     */
    public void getVersion(Activity activity) {
        String version = getVersionName();
        // Tagging with the activity replaces the application tag that post set.
        App.<ResponseBean<VersionCheckBean>>post("user_api/site/get_version").tag(activity)
                .params("type", "1").params("version", version)
                .execute(new JsonCallbackNoBindContext<ResponseBean<VersionCheckBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<VersionCheckBean>> response) {
                        VersionCheckBean update = response.body().data;
                        // The update is offered only when the code is 100, data is present, the
                        // download link and version are non-empty, the server version is newer,
                        // and the constraint is 1 or 2. For example, constraint 0 returns here
                        // silently.
                        if (response.body().code != 100 || update == null || TextUtils.isEmpty(update.getAndroid())
                                || TextUtils.isEmpty(update.getVersion()) || !checkVersion(version, update.getVersion())
                                || (update.getConstraint() != 1 && update.getConstraint() != 2)) {
                            return;
                        }
                        IAlertDialog dialog = new IAlertDialog(activity, update.getConstraint() == 1
                                ? IAlertDialog.LayoutStyle.UPDATE_STRONG : IAlertDialog.LayoutStyle.DEFAULT,
                                Gravity.CENTER);
                        dialog.setTitle("更新提示");
                        dialog.setMessage(update.getDescription());
                        dialog.setPositiveMsg("去更新");
                        // The positive button hands the download link to whatever app handles
                        // ACTION_VIEW for it.
                        dialog.setPositiveOnClickListener((d, which) -> activity.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(update.getAndroid()))));
                        if (update.getConstraint() == 1) {
                            dialog.getNegativeButton().setVisibility(View.GONE);
                        }
                        dialog.show();
                    }
                });
    }

    public String getVersionName() {
        return AppUtils.getVersionName(this);
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Takes up the signed-in user (its phone names the user in the logs).
     */
    public void signIn() {
        // Needs stored user info; the phone is read from it once and kept.
        phone = UserUtils.getUserInfo(UserInfoResultBean.class).getPhone();
    }

    /**
     * Forgets the token and the user info.
     */
    public void signOut() {
        UserUtils.logout();
        phone = "";
    }

    /**
     * Signs in to the chat service again when the connection has dropped.
     */
    public void checkEMClient() {
        // Logs in again only when a user is signed in and the chat connection is down. The uuid
        // names the chat user, and ResumeReconnectCallback receives the result.
        if (UserUtils.isLogin() && !EMClient.getInstance().isConnected()) {
            EMClient.getInstance().login(UserUtils.getUserInfo(UserInfoResultBean.class).getUuid(), EM_PASSWORD,
                    new ResumeReconnectCallback());
        }
    }

    /**
     * Plays a raw clip, stopping the one playing; 0 only stops.
     */
    public void playVoice(int rawId) {
        // The current player is always released first, so playVoice(0) simply stops any clip.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (rawId != 0) {
            // MediaPlayer.create returns null when the resource cannot be prepared. In that case
            // the field stays null and nothing plays.
            mediaPlayer = MediaPlayer.create(this, rawId);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Plays a raw clip and runs the action when it ends (at once if it can't be played).
     */
    public void playVoiceWithAction(int rawId, IAction action) {
        playVoice(rawId);
        // A null player means rawId was 0 or the clip failed, so the action runs at once instead
        // of waiting for completion.
        if (mediaPlayer == null) {
            action.onNext();
        } else {
            mediaPlayer.setOnCompletionListener(mp -> action.onNext());
        }
    }

    /**
     * Drops the clip waiting under this key.
     */
    public void removePlayAudio(String key) {
        // The key's runnable is taken out of the map, and any copy of it still queued on the
        // handler is cancelled.
        handler.removeCallbacks(playAudios.remove(key));
    }

    public CallParameterBean getCallCache() {
        return callCache;
    }

    public void setCallCache(CallParameterBean callCache) {
        this.callCache = callCache;
    }

    public boolean checkIsCalling() {
        return callCache != null;
    }

    /**
     * Writes a step of the voice call (type 60 message) into the order's chat; the chat screen
     * reloads once it is stored.
     */
    public void sendVoiceCallMessage(int callStatus, String message, int duration) {
        TalkVoiceCallBean content = new TalkVoiceCallBean(new VoiceCallBean(callStatus, message));
        content.setS(60);
        content.setM(message);
        Gson gson = new Gson();
        // A call must be cached, because its order id is read here. content is the chat record
        // JSON, and push_content carries type "60", the status, the message and the duration.
        App.<ResponseBean<Object>>post("user_api/site/push_and_insert")
                .params("id", callCache.getOrderId())
                .params("content", gson.toJson(content))
                .params("push_content", gson.toJson(new VoiceCallParameter("60", callStatus, message, duration)))
                .params("p_show", "0")
                .params("type", "60")
                .params("style", "0")
                .params("fried_id", "")
                .execute(new JsonCallbackNoBindContext<ResponseBean<Object>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        if (response.body().code == 100) {
                            // The chat screen is told to reload only when the server confirms
                            // storage with code 100.
                            EventBus.getDefault().post(new CallSendMessageEvent());
                        }
                    }
                });
    }

    /**
     * Tells the server this side's client id in the call's room.
     */
    public void sendVoiceCallClientId(String roomId, String clientId) {
        // Nothing is done with the response.
        App.<String>post("user_api/site/cliendIds_user").params("roomId", roomId).params("clientId", clientId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Reloads the unread marks of the main screen (messages, and the county circle).
     */
    public void freshRedDot() {
        // The first request drives two marks and the second drives one, so each view follows the
        // count of its own endpoint.
        freshRedDot("user_api/orderx/unread_message", R.id.ivRemind, R.id.ivMessageRemind);
        freshRedDot("user_api/iteration/prompt", R.id.ivRemind_xianquan);
    }

    private void freshRedDot(String url, int... viewIds) {
        App.<ResponseBean<HashMap<String, Integer>>>post(url)
                .execute(new JsonCallbackNoBindContext<ResponseBean<HashMap<String, Integer>>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<HashMap<String, Integer>>> response) {
                        ResponseBean<HashMap<String, Integer>> bean = response.body();
                        if (bean.code != 100) {
                            return;
                        }
                        // Missing data counts as 0. For example, num 3 shows the marks and 0 hides
                        // them.
                        int num = bean.data == null ? 0 : bean.data.get("num");
                        // Tracked activities are held weakly. A collected one yields null, which
                        // fails instanceof, so it is skipped.
                        for (WeakReference<Activity> reference : AppActivityManager.getInstance().getAllActivity()) {
                            if (reference.get() instanceof MainActivity) {
                                for (int id : viewIds) {
                                    reference.get().findViewById(id).setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    private static <T> PostRequest<T> post(String url) {
        // Every request gets the base URL prefix, the application tag and the current token; the
        // caller chooses the response type T.
        return OkGo.<T>post(Constants.BASE_URL + url).tag(instance).params("token", UserUtils.getToken());
    }
}
