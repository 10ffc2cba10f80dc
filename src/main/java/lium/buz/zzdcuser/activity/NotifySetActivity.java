/*
 * Shows and updates two notification switches, ring and shake. initView checks each box only when
 * the cached user info flag equals 1. A click on either box stores the flag name in type and the
 * new value, "1" or "0", in param, then calls updateUserInfo, which posts that pair and, on a
 * code-100 reply, writes the value into the cached user info.
 */
package lium.buz.zzdcuser.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.SimpleResponse;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.UserInfoResultBean;

public class NotifySetActivity extends BaseActivity {


    @BindView(R.id.cbRing)
    CheckBox cbRing;
    @BindView(R.id.cbShake)
    CheckBox cbShake;

    /**
     * These hold the values from the latest click and are read again inside the response callback.
     * A second click before the first reply arrives therefore changes what that first reply writes
     * to the cache.
     */
    private String type;
    private String param;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notifyset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitleWithBack("通知设置");
        UserInfoResultBean userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        Log.e("ssssss","ring = "+userInfo.is_ring()+"  shake = "+userInfo.is_shake());
        // Any value other than 1, such as 0, leaves the box unchecked.
        if (userInfo.is_ring()==1) {
            cbRing.setChecked(true);
        } else {
            cbRing.setChecked(false);
        }
        if (userInfo.is_shake()==1){
            cbShake.setChecked(true);
        }else {
            cbShake.setChecked(false);
        }
    }


    @Override
    @OnClick({R.id.cbRing, R.id.cbShake})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbRing:
                type = "is_ring";
                // isChecked already shows the toggled state when the click listener runs, so a box
                // that was just checked sends "1".
                if (cbRing.isChecked()) {
                    param = "1";
                } else {
                    param = "0";
                }
                updateUserInfo();
                break;

            case R.id.cbShake:
                type = "is_shake";
                if (cbShake.isChecked()) {
                    param = "1";
                } else {
                    param = "0";
                }
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the type and param from the last click. The response message is toasted, code 100 also
     * stores the new flag in the cached user info, and the checkbox keeps its new state whatever
     * the result.
     */
    public void updateUserInfo() {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("param", param);

        postData("/app/user/updateUserInfo", data, new StringCallbackDialog(NotifySetActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                SimpleResponse sr = new Gson().fromJson(response.body(), SimpleResponse.class);
                if (sr.code == 100) {
                    // The cached user info is turned into a JsonObject so only the property named
                    // by type changes (for example is_shake set to 0). The result is then stored
                    // back whole.
                    JsonObject userInfo = new Gson().toJsonTree(UserUtils.getUserInfo(UserInfoResultBean.class)).getAsJsonObject();
                    // Integer.valueOf turns param back into a number, so the cached flag stays
                    // numeric like the value is_ring() and is_shake() compare against 1.
                    userInfo.addProperty(type, Integer.valueOf(param));
                    UserUtils.setUserInfo(userInfo);
                }
                ToastUtils.showToast(sr.msg);
            }
        });
    }
}
