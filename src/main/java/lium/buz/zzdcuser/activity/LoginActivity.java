/*
 * Runs the sign-in screen. Users can sign in with a phone number and an SMS code, or by
 * authorizing through a ShareSDK platform or Alipay. Each successful path stores a token with
 * UserUtils.login, fetches the user profile, logs into the Hyphenate chat client and then opens
 * MainActivity in a fresh task. ShareSDK callbacks are forwarded through UIHandler to
 * handleMessage, which reads the loginClass field set when the platform button was tapped. When
 * the server does not recognize a third-party account, LoginThreeActivity is opened for a result,
 * and a matching result resumes with the profile fetch. On first launch a privacy dialog must be
 * accepted, or the activity finishes.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.AppUtils;
import com.lmlibrary.utils.GsonUtils;
import com.lmlibrary.utils.SpUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.utils.UIHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.bean.AuthResult;
import lium.buz.zzdcuser.bean.BaseBean;
import lium.buz.zzdcuser.bean.LoginData;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.WeiXin;
import lium.buz.zzdcuser.bean.WeiXinInfoData;
import lium.buz.zzdcuser.utils.LogUtil;
import lium.buz.zzdcuser.utils.NetworkManager;
import lium.buz.zzdcuser.utils.SpannableDialog;
import lium.buz.zzdcuser.view.PhoneEditText;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own ShareSDK PlatformActionListener and as the Handler.Callback that UIHandler
 * delivers those callbacks to, so the authorization results end up in handleMessage.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @BindView(R.id.left_bar)
    LinearLayout mLeftBar;

    @BindView(R.id.etLoginPhone)
    PhoneEditText etPhone;
    @BindView(R.id.etLoginVerify)
    EditText etVerify;
    @BindView(R.id.tvLoginVerify)
    TextView tvVerify;
    @BindView(R.id.ivLoginPhoneClear)
    ImageView ivPhoneClear;

    /**
     * The same what value tags all three ShareSDK outcomes; handleMessage tells them apart by arg1
     * (1 success, 2 error, 3 cancel), not by what.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;

    CountdownThread countdownThread;

    /**
     * Guards time() so that a second countdown cannot start while one is running; it is set in
     * time() and cleared only in the timer's onFinish.
     */
    boolean isRun = false;

    /**
     * Both are re-read from the input fields at the start of every click, and getSMS and postLogin
     * then use whatever the last click captured.
     */
    private String phone, code;

    /**
     * Request code for LoginThreeActivity; onActivityResult acts only when both this code and
     * LoginThreeActivity.RESULT_THREEACTIVITY match.
     */
    public static final int REQUST_THREEACTIVITY = 101;

    /**
     * loginClass = 1;             //微信
     * loginClass = 2;             //QQ
     * loginClass = 3;             //微博
     * loginClass = 4;             //抖音
     * loginClass = 5;             //支付宝
     */
    private String loginClass;

    /**
     * Holds only the most recently created dialog; hideProgressDialog dismisses just this one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        App.getInstance().getVersion(this);
        setTitleWithBack("注册登录");
        showService();
        initWatcher();
        etPhone.addTextChangedListener(phone_watcher);
        etPhone.setHint("请输入手机号");
    }

    private void showService() {
        // Checks whether the key is present, not its value, so the dialog appears on every launch
        // until the user taps agree once.
        if (!SpUtils.getInstance().contains("showService")) {
            String app_name = AppUtils.getAppName(this);
            List<String> keywords = Arrays.asList("《用户服务协议》", "《隐私声明》");
            // The app name fills the first two %s slots and the two keywords fill the last two, so
            // the clickable phrases given to setMessage appear verbatim in the text.
            String tips = String.format("感谢您下载%s！\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在使用我们的产品前，请您务必审慎阅读、充分理解%s%s、%s各条款，我们会按照上述政策收集、存储、保护和使用您的个人信息。\n" +
                    "基于您的明示授权，我们会在必要范围内获取您的地理位置(为您提供个性化服务体验)、设备信息(以保障账户安全)、 相机(为了使用拍照功能)等权限或信息，您有权拒绝授权。更多详情敬请参阅上述条款。\n" +
                            "如您同意，请点击“同意”开始接受我们的服务。", app_name, app_name, keywords.get(0), keywords.get(1));
            new SpannableDialog(this)
                    .setTitle("服务协议和隐私政策")
                    .setMessage(tips, keywords)
                    .setPositive("同意")
                    .setNegative("暂不使用")
                    .setMessageClickListener(text -> {
                        // A tap on the first keyword opens the service agreement; a tap on any
                        // other clickable text opens the privacy policy page.
                        if (TextUtils.equals(text, keywords.get(0))) {
                            //服务
                            startActivity(new Intent(this, WebActivity.class).putExtra("title", "服务协议")
                                    .putExtra("url", "https://app.example/index.php/user_api/login/about?table=3"));
                        } else {
                            startActivity(new Intent(this, WebActivity.class).putExtra("title", "隐私政策")
                                    .putExtra("url", "https://app.example/index.php/user_api/login/about?table=4"));
                        }
                    })
                    .setPositiveOnClickListener(((dialog, which) -> {
                        // Consent is stored locally before the result is reported to MobSDK, so
                        // the dialog stays hidden even if that report fails.
                        SpUtils.getInstance().put("showService", "1");
                        submitPrivacyGrantResult(true);
                    }))
                    .setNegativeOnClickListener((dialog, which) -> finish()).show();
        }

    }

    @Override
    @OnClick({R.id.ivLoginWechat, R.id.tvLoginCode, R.id.btnLogin, R.id.tvLoginVerify,
            R.id.ivLoginAli, R.id.ivLoginQq,
            R.id.ivLoginWeibo, R.id.ivLoginPhoneClear, R.id.ivLoginDouyin})
    public void onClick(View view) {
        // Spaces are stripped, so input shown as "138 0000 0000" becomes an 11-character number
        // that passes the length checks below.
        phone = etPhone.getText().toString().trim().replace(" ", "");
        code = etVerify.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ivLoginPhoneClear://清除
                etPhone.setText("");
                etVerify.setText("");
                break;
            case R.id.ivLoginAli://支付宝
                getAliAuthInfo();
                break;
            case R.id.ivLoginWechat://微信
                loginClass = "1";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.SSOSetting(false);
                // The numeric argument only chooses the progress message; the platform object
                // itself drives the authorization.
                authorize(wechat, 0);
                break;
            case R.id.ivLoginQq://QQ
                loginClass = "2";
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.SSOSetting(false);
                authorize(qq, 1);
                break;
            case R.id.ivLoginWeibo://微博
                loginClass = "3";
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);
                weibo.SSOSetting(false);
                authorize(weibo, 2);
                break;
            case R.id.ivLoginDouyin://抖音
                loginClass = "4";
                Platform douyin = ShareSDK.getPlatform(Douyin.NAME);
                douyin.setPlatformActionListener(this);
                //关闭sso授权
                douyin.SSOSetting(false);
                // Only the Douyin path registers this activity with ShareSDK before authorizing.
                ShareSDK.setActivity(this);
                authorize(douyin, 3);
                break;
            case R.id.btnLogin://登录
                // Checks run in order: empty phone, length other than 11 characters, then empty
                // code. Only the length is checked, not whether every character is a digit.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    postLogin();
                }
                break;
            case R.id.tvLoginCode://验证码登录
                startActivity(new Intent(this, LoginCodeActivity.class));
                break;
            case R.id.tvLoginVerify://获取验证码
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");

                } else {
                    // The request is asynchronous; focus moves to the code field at once, while
                    // the countdown starts only if the server replies with code 100.
                    getSMS();
                    etVerify.setFocusable(true);
                    etVerify.setFocusableInTouchMode(true);
                    etVerify.requestFocus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝授权登录
     */
    private void getAliAuthInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", "");
        postData("user_api/login/aliUserAuth", params, new DialogCallback<ResponseBean<String>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<String>> response) {
                // On code 100 the data string is handed to Alipay's AuthTask. authV2 blocks, so it
                // runs on the io scheduler and its result map is observed on the main thread.
                if (response.body().code == 100) {
                    Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                        @Override
                        public void subscribe(@NotNull ObservableEmitter<Map<String, String>> emitter) throws Exception {
                            Map<String, String> result = new AuthTask(LoginActivity.this).authV2(response.body().data, true);
                            emitter.onNext(result);
                        }
                    })
                            .subscribeOn(Schedulers.io())//指定耗时线程
                            .observeOn(AndroidSchedulers.mainThread())//指定主线程
                            .subscribe(new Consumer<Map<String, String>>() {
                                @Override
                                public void accept(Map<String, String> authResultMap) throws Exception {
                                    // AuthResult is built from the raw result map; only status
                                    // "9000" together with result code "200" counts as success.
                                    AuthResult authResult = new AuthResult(authResultMap, true);
                                    String resultStatus = authResult.getResultStatus();

                                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                        // Only the Alipay auth code is forwarded, passed as the id
                                        // argument together with class "5"; the other arguments
                                        // are empty.
                                        postAliAuth("", authResult.getAuthCode(), "5", "", "");
                                    } else {
                                        // 其他状态值则为授权失败
                                        ToastUtils.showToast("授权失败");
                                    }
                                }
                            });

                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    private TextWatcher phone_watcher;

    private void initWatcher() {
        // Only afterTextChanged does any work; it ties the clear icon's visibility to whether the
        // phone field holds text.
        phone_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's layout space, so the row does
                    // not shift as text appears and disappears.
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
    }


    private void submitPrivacyGrantResult(boolean granted) {
        // Reports the user's consent to MobSDK; success or failure is only logged and does not
        // change the screen.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.d("隐私协议", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("隐私协议", "隐私协议授权结果提交：失败");
            }
        });
    }

    /**
     * 授权
     */
    private void authorize(Platform platform, int recode) {
        // Codes 0–3 map to WeChat, QQ, Weibo and Douyin messages. Any other code shows no dialog,
        // but authorization still proceeds.
        switch (recode) {
            case 0:
                showProgressDialog("正在打开微信，请稍后...");
                break;
            case 1:
                showProgressDialog("正在打开QQ，请稍后...");
                break;
            case 2:
                showProgressDialog("正在打开微博，请稍后...");
                break;
            case 3:
                showProgressDialog("正在打开抖音，请稍后...");
                break;
        }
        // An existing valid authorization is removed first, so showUser(null) goes through the
        // platform's authorization flow again instead of reusing stored credentials.
        if (platform.isAuthValid()) {
            //如果授权就删除授权资料
            platform.removeAccount(true);
        }
        //获取用户资料
        platform.showUser(null);
    }

    public void showProgressDialog(String message) {
        // A new dialog is created on each call and the field is overwritten, so an earlier dialog
        // that was still showing would no longer be reachable through this field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // The null check covers calls made before any authorization dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void time() {
        // A repeated request for a code while the timer runs is ignored, so the button text is not
        // reset partway through the countdown.
        if (isRun) {
            return;
        }
        // 60 * 1000 = 60000 ms total, with one tick every 1000 ms.
        countdownThread = new CountdownThread(60 * 1000, 1000);
        countdownThread.start();
        isRun = true;
    }

    /**
     * 授权成功的回调
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("zzdc", "授权成功");
        // ShareSDK gives no guarantee about which thread this runs on, so the result is posted
        // through UIHandler. arg1 = 1 marks success, and the Platform rides in obj so
        // handleMessage can read its stored user data.
        Message message = new Message();
        // 更新用的界面
        message.what = MSG_ACTION_CCALLBACK;
        message.arg1 = 1;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("zzdc", "授权失败");
        Message message = new Message();
        // 更新用的界面
        message.what = MSG_ACTION_CCALLBACK;
        message.arg1 = 2;
        // For errors, obj carries the Throwable, which handleMessage only logs.
        message.obj = throwable;
        UIHandler.sendMessage(message, this);

    }

    /**
     * 取消授權的回調
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("zzdc", "授权取消");
        Message message = new Message();
        // 更新用的界面
        message.what = MSG_ACTION_CCALLBACK;
        // Cancellation passes the Platform as obj, but handleMessage only shows a toast for arg1 =
        // 3.
        message.arg1 = 3;
        message.obj = platform;
        UIHandler.sendMessage(message, this);

    }

    @Subscribe
    public void onEventMainThread(WeiXin obj) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog is dismissed before any branch runs, so success, failure and
        // cancellation all close it.
        hideProgressDialog();
        switch (msg.arg1) {
            case 1: {
                // 成功
                ToastUtils.showToast("授权登录成功");
                Platform platform = (Platform) msg.obj;
                // The platform database is exported as JSON and parsed into WeiXinInfoData only to
                // read openid. This is done for every platform, not just WeChat.
                WeiXinInfoData weiXinInfoData = GsonUtils.gsonIntance().gsonToBean(platform.getDb().exportData(),WeiXinInfoData.class);
                String openid = weiXinInfoData.getOpenid();
                // The platform user id, name and icon come from the platform database, and the
                // login class comes from the field set when the button was tapped.
                postOtherLogin(openid, platform.getDb().getUserId(), loginClass, platform.getDb().getUserName(), platform.getDb().getUserIcon());
            }
            break;
            case 2: {
                // 失败
                ToastUtils.showToast("授权登录失败，请重试");
                Log.e("zzdd", "授权失败 = " + msg.obj);
            }
            break;
            case 3: {
                // 取消
                ToastUtils.showToast("取消授权登录");
            }
            break;
        }
        return false;
    }

    /**
     * Despite its name this is an Android CountDownTimer, not a thread. Its callbacks run on the
     * thread that created it, here the UI thread through time().
     */
    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            // Integer division drops the fraction, so 59400 ms remaining shows as "59s".
            tvVerify.setText(l / 1000 + "s");
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_colorc0c0c0);
        }

        @Override
        public void onFinish() {
            tvVerify.setText("重新获取验证码");
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_color89b929);
            // Resetting the flag lets the next tap on the verify button start a fresh countdown.
            isRun = false;
        }
    }

    /**
     * 登录前置接口，获取验证码
     */
    private void getSMS() {
        HashMap<String, String> params = new HashMap<>();
        // Uses the phone number captured by the click that triggered the request, already stripped
        // of spaces.
        params.put("phone", phone);
        postData("user_api/login/index", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                // The countdown starts only on code 100, but the server message is shown in every
                // case.
                if (response.body().code == 100) {
                    time();
                }
                ToastUtils.showToast(response.body().msg);
            }
        });
    }

    /**
     * 登录接口
     */
    private void postLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);

        postData("user_api/login/doLogin", params, new StringCallbackDialog(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed twice: first as BaseBean to read code and msg, then as
                // LoginData only on success, to get the token.
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData loginBean = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    // The token is stored before getUserInfo is issued, and the success log is
                    // posted after the profile request has been sent.
                    UserUtils.login(loginBean.getData().getToken());

                    getUserInfo();

                    NetworkManager.postLog(phone, true);
                }
                ToastUtils.showToast(baseBean.getMsg());
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sends no parameters. On code 100 the profile is stored and passed on to the chat login;
        // any other code just shows the server message.
        postData("user_api/user/userInfo", null, new DialogCallback<ResponseBean<UserInfoResultBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<UserInfoResultBean>> response) {
                if (response.body().code == 100) {
                    UserUtils.setUserInfo(response.body().data);
                    loginEMClient(response.body().data);
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * 登录环信
     */
    public void loginEMClient(final UserInfoResultBean userInfo) {
        LogUtil.i(App.getInstance().getPhone(), "环信", "环信登录");
        // Logs into Hyphenate using the profile's uuid as the username. MainActivity opens only
        // from this callback's onSuccess.
        EMClient.getInstance().login(userInfo.getUuid(), "YOUR_EM_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录成功");
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
                // stack, so pressing back in MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录进度" + progress);
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录失败");

                // The toast is posted through runOnUiThread because this callback is not assumed
                // to run on the UI thread.
                runOnUiThread(() -> ToastUtils.showToast(message));
            }
        });
    }

    /**
     * 第三方登录接口
     */
    public void postOtherLogin(String openid, String id, final String loginClass, final String name, final String headimg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("id", id);
        // Type is always "2"; class carries the platform code "1" to "4" set in onClick.
        params.put("type", "2");
        params.put("class", loginClass);

        postData("driver_api/login/Land", params, new StringCallbackDialog(this) {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData loginBean = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    UserUtils.login(loginBean.getData().getToken());
                    ToastUtils.showToast(baseBean.getMsg());
                    getUserInfo();
                } else {
                    // Any code other than 100 is treated as an account with no server match. The
                    // platform id, class, name and avatar are handed to LoginThreeActivity, and
                    // onActivityResult continues from there.
                    startActivityForResult(new Intent(LoginActivity.this, LoginThreeActivity.class).putExtra("id", id)
                            .putExtra("class", loginClass).putExtra("name", name).putExtra("headimg", headimg), REQUST_THREEACTIVITY);
                }
            }
        });
    }

    /**
     * 第三方登录接口
     */
    public void postAliAuth(String openid, final String id, final String loginClass, final String name, final String headimg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("id", id);
        // The Alipay auth code arrives as id and is sent under both the "id" and "code" keys.
        params.put("code", id);
        params.put("type", "2");
        params.put("class", loginClass);

        postData("user_api/login/aliAuth", params, new StringCallbackDialog(this) {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData loginBean = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    LoginData.DataBean dataBean = loginBean.getData();
                    // Status 0 sends the user to LoginThreeActivity with the id, name and avatar
                    // the server returned; any other status logs in with the returned token. A
                    // response code other than 100 shows nothing.
                    if (dataBean.getStatus() == 0) {
                        startActivityForResult(new Intent(LoginActivity.this, LoginThreeActivity.class).putExtra("id", dataBean.getOther_id())
                                .putExtra("class", loginClass).putExtra("name", dataBean.getName()).putExtra("headimg", dataBean.getHeadimg()), REQUST_THREEACTIVITY);
                    } else {
                        UserUtils.login(loginBean.getData().getToken());
                        ToastUtils.showToast(baseBean.getMsg());
                        getUserInfo();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed LoginThreeActivity flow resumes the login here; it skips straight to
        // the profile fetch, which leads on to the chat login and MainActivity.
        if (requestCode == REQUST_THREEACTIVITY && resultCode == LoginThreeActivity.RESULT_THREEACTIVITY) {
            getUserInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
