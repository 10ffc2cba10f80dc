/*
 * Binds a third-party account identity to a phone number using an SMS code. initView reads the id,
 * class, name and headimg extras from the launching Intent. onClick checks the phone and code,
 * then either asks for an SMS code or submits the bind; the bind goes to one of two endpoints
 * depending on whether class equals "5". On a code-100 reply the returned token goes to
 * UserUtils.login, a log entry is posted, and the activity finishes with RESULT_THREEACTIVITY. A
 * CountDownTimer runs a 60-second countdown on the verify text, and the shared isRun flag stops a
 * second one from starting.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.GsonUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.BaseBean;
import lium.buz.zzdcuser.bean.LoginData;
import lium.buz.zzdcuser.utils.NetworkManager;
import lium.buz.zzdcuser.view.PhoneEditText;

public class LoginThreeActivity extends BaseActivity {
    /**
     * Result code passed to setResult, with an empty Intent, when either bind request returns code
     * 100.
     */
    public static final int RESULT_THREEACTIVITY = 102;

    @BindView(R.id.etLoginPhone)
    PhoneEditText etPhone;

    @BindView(R.id.ivLoginPhoneClear)
    ImageView ivPhoneClear;

    @BindView(R.id.etLoginVerify)
    EditText etVerify;

    @BindView(R.id.tvLoginVerify)
    TextView tvVerify;

    @BindView(R.id.rl_others)
    LinearLayout rlOthers;

    /**
     * phone and code are read again from the inputs on every click. The other four are read once
     * from the Intent in initView and sent unchanged in the bind request; a missing extra stays
     * null.
     */
    private String phone, code, className, id, name, headimg;
    private TextWatcher phone_watcher;
    CountdownThread countdownThread;
    /**
     * Set in time() and cleared only in onFinish, so it is true for exactly as long as a countdown
     * is running.
     */
    boolean isRun = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the other-login area of the shared layout, since this screen only handles binding.
        rlOthers.setVisibility(View.GONE);
        setTitleWithBack("第三方账号绑定");
        id = getIntent().getStringExtra("id");
        className = getIntent().getStringExtra("class");
        name = getIntent().getStringExtra("name");
        headimg = getIntent().getStringExtra("headimg");

        initWatcher();
        etPhone.addTextChangedListener(phone_watcher);
        etPhone.setHint("请输入手机号");
    }

    @OnClick({R.id.ivLoginPhoneClear, R.id.btnLogin, R.id.tvLoginVerify})
    @Override
    public void onClick(View v) {
        // Spaces are removed so a spaced entry such as "138 0013 8000" becomes 11 characters and
        // passes the length check below.
        phone = etPhone.getText().toString().trim().replace(" ", "");
        code = etVerify.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ivLoginPhoneClear:
                etPhone.setText("");
                etVerify.setText("");
                break;
            case R.id.tvLoginVerify:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                // Only the length is checked, not the characters, so a 10- or 12-character entry
                // is rejected here before any request is sent.
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                getSMS();
                break;
            case R.id.btnLogin:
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

                // A class of "5" goes to aliLogin, which also sends the id as ali_id; any other
                // value, null included, goes to ThirdLand.
                if ("5".equals(className)) {
                    postAliLogin(phone, code, id, className, name, headimg);
                } else {
                    postLogigThirdLand(phone, code, id, className, name, headimg);
                }
                break;
        }
    }

    private void initWatcher() {
        phone_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear icon. Empty text makes it INVISIBLE, which
                // keeps its layout space.
                if (s.toString().length() > 0) {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Asks the server to send a code to the current phone. Only a code-100 reply starts the
     * countdown, but the server message is toasted for every reply.
     */
    private void getSMS() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        postData("user_api/login/index", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    time();
                }
                ToastUtils.showToast(response.body().msg);
            }
        });
    }

    /**
     * Starts a 60 000 ms timer that ticks every 1000 ms. While isRun is true a call returns at
     * once, so a second successful SMS reply during the countdown does not restart it.
     */
    public void time() {
        if (isRun) {
            return;
        }
        countdownThread = new CountdownThread(1000 * 60, 1000);
        countdownThread.start();
        isRun = true;
    }

    /**
     * Posts the bind with type fixed to "2". On code 100 the same body is parsed a second time as
     * LoginData to get the token. The message toast runs on both success and failure; on success
     * it comes after finish has been requested.
     */
    public void postLogigThirdLand(String phone, String code, String id, String className, String name, String headimg) {
        Map<String, String> thirdLand = new HashMap<>();
        thirdLand.put("phone", phone);
        thirdLand.put("code", code);
        thirdLand.put("id", id);
        thirdLand.put("type", "2");
        thirdLand.put("class", className);
        thirdLand.put("name", name);
        thirdLand.put("headimg", headimg);

        postData("driver_api/login/ThirdLand", thirdLand, new StringCallbackDialog(LoginThreeActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData loginData = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    UserUtils.login(loginData.getData().getToken());
                    NetworkManager.postLog(phone, true);
                    Intent intent = new Intent();
                    setResult(RESULT_THREEACTIVITY, intent);
                    LoginThreeActivity.this.finish();
                }
                ToastUtils.showToast(baseBean.getMsg());
            }
        });
    }

    /**
     * Same flow as postLogigThirdLand, but it posts to user_api/login/aliLogin and sends the id
     * both as id and as ali_id.
     */
    public void postAliLogin(String phone, String code, String id, String className, String name, String headimg) {
        Map<String, String> thirdLand = new HashMap<>();
        thirdLand.put("phone", phone);
        thirdLand.put("code", code);
        thirdLand.put("id", id);
        thirdLand.put("ali_id", id);
        thirdLand.put("type", "2");
        thirdLand.put("class", className);
        thirdLand.put("name", name);
        thirdLand.put("headimg", headimg);

        postData("user_api/login/aliLogin", thirdLand, new StringCallbackDialog(LoginThreeActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (baseBean.getCode() == 100) {
                    LoginData loginData = GsonUtils.gsonIntance().gsonToBean(response.body(), LoginData.class);
                    UserUtils.login(loginData.getData().getToken());
                    NetworkManager.postLog(phone, true);
                    Intent intent = new Intent();
                    setResult(RESULT_THREEACTIVITY, intent);
                    LoginThreeActivity.this.finish();
                }
                ToastUtils.showToast(baseBean.getMsg());
            }
        });
    }

    /**
     * onTick shows whole seconds left; for example 59999 ms / 1000 shows "59s", and the background
     * drawable is swapped each tick. The verify text stays clickable during the countdown, so a
     * tap still sends an SMS request, but time() will not restart the timer. onFinish restores the
     * resend text and the other drawable and clears isRun, so a later time() call can start again.
     */
    class CountdownThread extends CountDownTimer {
        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            tvVerify.setText(millisUntilFinished / 1000 + "s");
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_colorc0c0c0);
        }

        @Override
        public void onFinish() {
            tvVerify.setText("重新获取验证码");
            tvVerify.setBackgroundResource(R.drawable.shape_panel_radius5dp_color89b929);
            isRun = false;
        }
    }
}
