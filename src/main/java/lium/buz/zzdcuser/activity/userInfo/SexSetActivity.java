/*
 * Lets the user pick one of two sex options and saves the choice to the server. setIntent reads
 * title, type and param from the launching Intent and pre-checks a radio button. The group
 * listener then turns each later selection into curParam. The button handler compares curParam
 * with the starting param: it closes at once, asks for a choice, or posts type and curParam to the
 * update endpoint, closing only when the reply code is 100.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class SexSetActivity extends BaseActivity {

    @BindView(R.id.rb_nv)
    RadioButton rbAddSex1;
    @BindView(R.id.rb_nan)
    RadioButton rbAddSex2;
    private String type, param, curParam, title;
    @BindView(R.id.rgAdd)
    RadioGroup rgAdd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Runs before the listener is attached, so the pre-check done in setIntent does not change
        // curParam, which keeps the passed param.
        setIntent();
        rgAdd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The code comes from the checked button's visible label, not its id: label 男士
                // gives 1, 女士 gives 2, and any other label leaves curParam empty so the save is
                // refused.
                int radioButtonId = group.getCheckedRadioButtonId();
                String sex = ((RadioButton) findViewById(radioButtonId)).getText().toString();
                if (sex.equals("男士")) {
                    curParam = "1";
                } else if (sex.equals("女士")) {
                    curParam = "2";
                } else {
                    curParam = "";
                }
            }
        });
    }

    public void setIntent() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        param = getIntent().getStringExtra("param");
        setTitleWithBack(title);
        curParam = param;
        // Only the exact string 1 checks rb_nv; any other value, such as 2, checks rb_nan.
        if (param.equals("1")) {
            rbAddSex1.setChecked(true);
            rbAddSex2.setChecked(false);
        } else {
            rbAddSex1.setChecked(false);
            rbAddSex2.setChecked(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_set;
    }

    @OnClick(R.id.button)
    public void onClick() {
        // Example: opened with param 2 and left unchanged, curParam is still 2, so the screen
        // closes with a success toast and no request is sent.
        if (param.equals(curParam)) {
            ToastUtils.showToast("修改信息成功");
            finish();
        } else if (TextUtils.isEmpty(curParam)) {
            ToastUtils.showToast("请选择性别");
        } else {
            updateUserInfo();
        }
    }

    public void updateUserInfo() {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("type", type);
        httpParams.put("param", curParam);
        postData("/user_api/user/updateUserInfo", httpParams, new StringCallbackDialog(SexSetActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                SimpleResponse s = new Gson().fromJson(response.body(), SimpleResponse.class);
                // Code 100 closes the screen; on any other code it stays open, and the server
                // message is shown in both cases.
                if (s.code == 100) {
                    finish();
                }
                ToastUtils.showToast(s.msg);
            }
        });
    }
}
