/*
 * Runs a command-based login screen where the user enters a phone number, requests an SMS code and
 * then logs in with phone, code and a six-character command. onClick reads all three inputs into
 * shared fields, validates them and starts either getSMS or postLogin. A successful code request
 * starts a 60-second countdown on the code button, guarded by the isRun flag. A successful login
 * stores the token, then getUserInfo saves the profile and loginEMClient signs in to the Hyphenate
 * chat client, whose success opens MainActivity in a fresh task. One lazily created loading dialog
 * covers the code and login requests.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lmlibrary.UserUtils;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.StringCallback;
import com.lmlibrary.utils.GsonUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lmlibrary.view.LoadingDialog;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.BaseBean;
import lium.buz.zzdcuser.bean.LoginData;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.utils.KeyboardUtil;
import lium.buz.zzdcuser.utils.LogUtil;
import lium.buz.zzdcuser.utils.NetworkManager;
import lium.buz.zzdcuser.view.PhoneEditText;

public class LoginCodeActivity extends AppCompatActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.left_bar)
    LinearLayout mLeftBar;
    @BindView(R.id.etLoginPhone)
    PhoneEditText etPhone;
    @BindView(R.id.ivLoginPhoneClear)
    ImageView ivPhoneClear;
    @BindView(R.id.etLoginVerify)
    EditText etVerify;
    @BindView(R.id.tvLoginVerify)
    TextView tvVerify;
    @BindView(R.id.etLoginCommand)
    EditText etCommand;
    /**
     * Created on first show and discarded on hide, so each showWaitingDialog after a hide builds a
     * new dialog; hiding when none exists does nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Refilled from the inputs at the start of every onClick and read later by getSMS and
     * postLogin when they build their requests.
     */
    private String phone, code, command;
    private TextWatcher phone_watcher;

    public void setStatusBar(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        setStatusBar();
        // Binding runs after setContentView because the required views are looked up in the
        // inflated layout; mViewStatus is used just below and would still be null before this.
        ButterKnife.bind(this);
        findViewById(R.id.left_bar).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.center_text)).setText("邀请口令登录");
        // The placeholder status view gets exactly the status bar's height and the parent's full
        // width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ImmersionBar.getStatusBarHeight(this));
        mViewStatus.setLayoutParams(lp);
        initView();
    }

    public void showWaitingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.TransparentDialog);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideWaitingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void initView() {
        // SOFT_INPUT_ADJUST_PAN makes the window pan instead of resizing when the keyboard opens.
        ImmersionBar.with(this)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        etPhone.setHint("请输入手机号");
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the layout does not
                // shift as the first character is typed or the last one deleted.
                if (s.toString().length() > 0) {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.ivLoginPhoneClear, R.id.tvLoginVerify, R.id.btnLogin})
    public void onClick(View view) {
        // All spaces are removed, so an entry such as "123 4567 8901" becomes the 11-character
        // "12345678901" that the length checks accept.
        phone = etPhone.getText().toString().trim().replace(" ", "");
        code = etVerify.getText().toString().trim();
        command = etCommand.getText().toString().trim();
        // All three inputs are read before the switch, even for the clear button, which uses none
        // of them.
        switch (view.getId()) {
            case R.id.ivLoginPhoneClear:
                etPhone.setText("");
                etVerify.setText("");

                break;
            case R.id.tvLoginVerify:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                // Only the length is checked: exactly 11 characters after spaces are removed.
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // A tap during a running countdown still sends a new request; time() then leaves
                // the running countdown untouched.
                getSMS();
                break;
            case R.id.btnLogin:
                // Checks run in this order, so only the first failing rule's toast is shown and
                // nothing is sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(command)) {
                    ToastUtils.showToast("请输入口令号");
                    return;
                }
                if (command.length() != 6) {
                    ToastUtils.showToast("请输入正确的口令号");
                    return;
                }
                postLogin();
                break;
        }
    }

    private void getSMS() {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        // The dialog is shown before the request and hidden in both the success and the error
        // callback.
        showWaitingDialog();
        NetworkManager.postData(this, "user_api/iteration/index", param, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideWaitingDialog();
                ResponseBean responseBean = new Gson().fromJson(response.body(), ResponseBean.class);
                // Only code 100 counts as success and starts the countdown; any other code shows
                // the server's message and leaves the button as it was.
                if (responseBean.code == 100) {
                    time();
                } else {
                    ToastUtils.showToast(responseBean.msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // No countdown starts on a failed request, so the code button keeps its current
                // text.
                super.onError(response);
                hideWaitingDialog();
            }
        });
    }

    /**
     * 登录
     */
    private void postLogin() {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("code", code);
        param.put("pass", command);
        showWaitingDialog();
        NetworkManager.postData(this, "user_api/iteration/doLogin", param, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideWaitingDialog();
                // The body is first read as BaseBean to check the code, and is parsed again as
                // LoginData only when the login succeeded.
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData data = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    // The token is stored before the user-info request, which itself sends no
                    // parameters.
                    UserUtils.login(data.getData().getToken());
                    getUserInfo();
                    NetworkManager.postLog(phone, true);
                }
                // The server's message is shown for success and failure alike.
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onError(Response<String> response) {
                hideWaitingDialog();
                super.onError(response);
            }
        });
    }

    private void getUserInfo() {
        // There is no onError override here, so a failed request gets only StringCallback's
        // default handling.
        NetworkManager.postData(this, "user_api/user/userInfo", null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // postLogin already hid the dialog and set it to null, so on that path this call
                // does nothing.
                hideWaitingDialog();
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    // The TypeToken keeps the generic argument, so Gson fills data as a
                    // UserInfoResultBean rather than a generic map.
                    Type type = new TypeToken<ResponseBean<UserInfoResultBean>>() {
                    }.getType();
                    ResponseBean<UserInfoResultBean> userInfoResultBean = new Gson().fromJson(response.body(), type);
                    UserUtils.setUserInfo(userInfoResultBean.data);
                    // The chat login starts only after the profile is saved.
                    loginEMClient(userInfoResultBean.data);
                } else {
                    ToastUtils.showToast(baseBean.getMsg());
                }
            }
        });
    }

    public void loginEMClient(UserInfoResultBean  userInfoResultBean) {
        LogUtil.i(App.getInstance().getPhone(), "环信", "环信登录");
        // The profile's uuid is the chat user name; the callbacks below report progress, success
        // or failure.
        EMClient.getInstance().login(userInfoResultBean.getUuid(), "EM_PASSWORD_PLACEHOLDER", new EMCallBack() {

            /**
             * 登陆成功的回调
             */
            @Override
            public void onSuccess() {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录成功");
                // NEW_TASK with CLEAR_TASK removes this screen and the rest of the old task, so
                // Back from MainActivity does not return to login.
                Intent intent = new Intent(LoginCodeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录进度" + progress);
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.i(App.getInstance().getPhone(), "环信", "登录失败:" + error);
                // The toast is posted to the UI thread because this callback is not assumed to run
                // on it.
                runOnUiThread(() -> ToastUtils.showToast(error));
            }
        });
    }

    /**
     * A CountDownTimer despite its name; isRun stays true from time() until onFinish and blocks a
     * second timer.
     */
    CountdownThread countdownThread;
    boolean isRun = false;

    public void time() {
        if (isRun) return;
        // 60 × 1000 = 60,000 ms in total, with a tick every 1,000 ms.
        countdownThread = new CountdownThread(60 * 1000, 1000);
        countdownThread.start();
        isRun = true;
    }

    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //millisUntilFinished剩余时间，在onTick中每秒倒计时后会调用的代码
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42,700 ms left shows "42s".
            tvVerify.setText(millisUntilFinished / 1000 + "s");
            // The background is set again on every tick; onFinish switches to a different one.
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_colorc0c0c0);
        }

        //在完成CountdownThread后会调用的代码
        @Override
        public void onFinish() {
            tvVerify.setText("重新获取验证码");
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_color89b929);
            // Clearing the flag lets the next successful code request start a new countdown.
            isRun = false;
        }

    }


    @Override
    protected void onDestroy() {
        // The soft keyboard is hidden before the superclass handles destruction.
        KeyboardUtil.hideSoftInput(this);
        super.onDestroy();

    }

}
