/*
 * Edits one text field of the profile and saves it. setIntent fills the box with the current value
 * passed in param. The button handler rejects an unchanged or blank entry; otherwise it posts type
 * with the trimmed text and closes the screen only when the reply code is 100.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.SimpleResponse;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import lium.buz.zzdcuser.R;

public class UserInfoSetActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText editText;
    private String type, param, title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setIntent();
    }

    public void setIntent() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        param = getIntent().getStringExtra("param");
        setTitleWithBack(title);
        editText.setText(param);
        // Places the cursor after the last character so typing continues the current value.
        editText.setSelection(param.length());
    }

    @OnClick(R.id.button)
    public void onClick() {
        // The raw text is compared, so spaces count: with param Tom, the input Tom followed by a
        // space differs, passes both checks, and Tom is sent.
        if (TextUtils.equals(param, editText.getText().toString())) {
            ToastUtils.showToast("当前信息未被修改");
            return;
        }
        // The trimmed input is checked, so an entry of only spaces is rejected. param keeps the
        // current value until the screen closes, so a refused save can be sent again.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.showToast("请输入");
            return;
        }
        updateUserInfo();
    }

    public void updateUserInfo() {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("type", type);
        // The server receives the trimmed text, the same form the blank check in onClick looks at.
        httpParams.put("param", editText.getText().toString().trim());
        postData("/user_api/user/updateUserInfo", httpParams, new StringCallbackDialog(UserInfoSetActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                SimpleResponse s = new Gson().fromJson(response.body(), SimpleResponse.class);
                // Any other code leaves the screen open with the typed text for another try; the
                // server message is shown either way.
                if (s.code == 100) {
                    finish();
                }
                ToastUtils.showToast(s.msg);
            }
        });
    }
}
