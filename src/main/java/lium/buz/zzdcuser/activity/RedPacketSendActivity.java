/*
 * Collects a red-packet amount and title, registers the packet with the server, then pays for it
 * with WeChat or Alipay depending on the selected radio button. Submitting validates the amount
 * and posts it to create the packet. The returned pay id is used to fetch payment parameters for
 * the chosen channel. WeChat parameters go straight to the WeChat app. The Alipay order string
 * first needs the phone permission group, then runs on a worker thread whose result comes back
 * through mHandler. A successful Alipay result posts PaySuccessEvent, which this activity also
 * subscribes to, and the activity then closes itself with RESULT_OK.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.utils.PayResult;
import lium.buz.zzdcuser.bean.SubmitRedPacketBean;
import lium.buz.zzdcuser.bean.WXPayBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.event.PaySuccessEvent;
import lium.buz.zzdcuser.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 发送红包界面
 */
public class RedPacketSendActivity extends BaseActivity {
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.rbWeChat)
    RadioButton rbWeChat;
    @BindView(R.id.rbAlibaba)
    RadioButton rbAlibaba;

    /**
     * Order and push ids come from the launching intent and are sent unchanged with the packet;
     * they are null when those extras are absent.
     */
    private String mOrderId = "";
    private String mPushId = "";
    /**
     * Starts as the preset amount from the intent and is overwritten on submit with the
     * two-decimal string that is actually sent.
     */
    private String mPrice = "";
    private String mTitle = "";
    private IWXAPI iwxapi = null;
    private static final int REQ_PERMISSION_PHONE_STATE = 0x112;
    /**
     * Kept so onRequestPermissionsResult can still launch Alipay with the order string that was
     * pending when permission was asked.
     */
    private String alipay_info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_send;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Created once and reused by the installed-app check and sendReq; no app id is given here,
        // so each PayReq carries its own appId.
        iwxapi = WXAPIFactory.createWXAPI(this, null); //初始化微信api

        mOrderId = getIntent().getStringExtra("order_id");
        mPushId = getIntent().getStringExtra("push_id");
        mPrice = getIntent().getStringExtra("price");

        setTitle("对话红包");
        TextView right = getRight();
        right.setText("取消发送");
        right.setOnClickListener(v -> finish());

        // With no preset price the user types both values; with one, both fields are filled and
        // locked so the packet matches the caller's amount.
        if (TextUtils.isEmpty(mPrice)) {
            etPrice.setEnabled(true);
            etTitle.setEnabled(true);
        } else {
            etPrice.setText(mPrice);
            etPrice.setEnabled(false);
            etTitle.setText("对话红包，司机可领取");
            etTitle.setEnabled(false);
        }
    }

    @OnClick(R.id.tvSubmit)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Rejects empty, zero, negative and unparseable input before any request: "0" and
                // "-3" hit the <= 0 toast, while "abc" throws and hits the format toast.
                if (TextUtils.isEmpty(etPrice.getText().toString())) {
                    ToastUtils.showToast("请输入红包金额");
                    return;
                } else {
                    try {
                        if (Double.valueOf(etPrice.getText().toString()) <= 0) {
                            ToastUtils.showToast("请输入红包金额");
                            return;
                        }
                        // Normalises the amount to two decimals, e.g. "5" becomes "5.00" and
                        // "12.3" becomes "12.30".
                        mPrice = String.format("%.2f", Float.valueOf(etPrice.getText().toString()));
                    } catch (Exception e) {
                        ToastUtils.showToast("请输入正确格式的红包金额");
                        return;
                    }
                }
                // A blank title falls back to the field's hint, so the request always carries some
                // title text.
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    mTitle = etTitle.getHint().toString();
                } else {
                    mTitle = etTitle.getText().toString();
                }
                payRedPacket();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_PERMISSION_PHONE_STATE:
                // Only the first grant result is checked; on grant the order string saved by
                // sucessAlipay is retried, and a missing one asks the user to try again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.isEmpty(alipay_info)) {
                        ToastUtils.showToast("支付信息为空，请重试");
                    } else {
                        setAliPay(alipay_info);
                    }
                } else {
                    ToastUtils.showToast("你拒绝了权限申请，可能无法进行支付哟！");
                }
                break;

        }
    }

    /**
     * The packet is created first, and only a code of 100 leads to payment; the radio state is
     * read when the response arrives, not at submit time.
     */
    private void payRedPacket() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("order_id", mOrderId);
        maps.put("title", mTitle);
        maps.put("price", mPrice);
        maps.put("push_id", mPushId);
        postData("user_api/order/active_red_envelope", maps, new DialogCallback<ResponseBean<SubmitRedPacketBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<SubmitRedPacketBean>> response) {
                if (response.body().code == 100) {
                    // Any state other than WeChat checked, including neither button checked, goes
                    // to Alipay.
                    if (rbWeChat.isChecked()) {
                        payWX_Order(response.body().data.getPay_id());
                    } else {
                        payAli_Order(response.body().data.getPay_id());
                    }
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param orderId
     */
    private void payWX_Order(String orderId) {
        // Stops before any network call when the WeChat app is missing.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToast("您的手机尚未安装微信");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // Type "1" asks this endpoint for WeChat parameters; payAli_Order sends "2" to the same
        // endpoint for an Alipay order string.
        map.put("type", "1");
        postData("user_api/order/order_discounts_price", map, new DialogCallback<ResponseBean<WXPayBean>>(this) {

            @Override
            public void onSuccess(Response<ResponseBean<WXPayBean>> response) {
                if (response.body().code == 100) {
                    startWXPay(response.body().data);
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * Copies the server-signed fields into a PayReq unchanged, since the sign covers them; only
     * the package value is the fixed "Sign=WXPay" literal.
     */
    private void startWXPay(WXPayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = bean.getSign();
        iwxapi.sendReq(req);
    }

    // 支付宝支付
    private void payAli_Order(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", "2");
        postData("user_api/order/order_discounts_price", map, new DialogCallback<ResponseBean<String>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<String>> response) {

                if (response.body().code == 100) {
                    sucessAlipay(response.body().data);
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * Saves the order string before asking for the phone permission group, so a grant delivered
     * through onRequestPermissionsResult can still reach setAliPay.
     */
    void sucessAlipay(String data) {
        alipay_info = data;
        PermissionUtils.permission("android.permission-group.PHONE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                setAliPay(data);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showToast("使用支付宝支付需要开启权限");
            }
        }).request();

    }

    /**
     * 支付宝 唤起支付宝
     *
     * @param orderInfo 平台所需信息
     */
    public void setAliPay(final String orderInfo) {
        Log.e("zzdd", "info = $orderInfo");
        // payV2 blocks until the user leaves Alipay, so it runs on a new thread and hands its
        // result map to mHandler with what = 1 instead of touching views.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PayResult mResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = mResult.getResult();
                    // Only resultStatus decides the outcome: 9000 posts PaySuccessEvent, 6001 is
                    // reported as a cancellation, and any other value, including null, as a
                    // failure.
                    String resultStatus = mResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.e("bangzhu", "支付成功 = " + mResult);
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("支付取消");
                        } else {
                            Log.e("bangzhu", "支付失败 = " + mResult);
                            ToastUtils.showToast("支付失败");
                        }
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySuccessEvent event) {
        setResult(RESULT_OK);
        finish();
    }
}
