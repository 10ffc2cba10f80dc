/*
 * Adds, edits or deletes one emergency contact on the server, then closes. A "person" extra
 * selects edit mode: the fields are prefilled, the delete control is shown, and saving posts to
 * editUrgent with the contact's id; without the extra, saving posts to addUrgent and delete is
 * hidden. Saving requires a non-empty name and phone and sends the switch state as sharing "1" or
 * "0". Each request finishes the activity only on code 100; otherwise the server message is shown
 * and the form stays open for another try.
 */
package lium.buz.zzdcuser.activity.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.SOSConnectListResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class ContactPersonEditActivity extends BaseActivity {

    @BindView(R.id.et_sosadd_name)
    EditText mEtName;
    @BindView(R.id.et_sosadd_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.switcher)
    Switch mSwitcher;

    /**
     * Null means add mode; set once in initView from the intent and read later by the save and
     * delete handlers.
     */
    private SOSConnectListResultBean mPerson = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_person_edit;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mPerson = (SOSConnectListResultBean) getIntent().getSerializableExtra("person");
        if (mPerson != null) {
            setTitleWithBack("编辑紧急联系人");
            mEtName.setText(mPerson.getName());
            mEtPhone.setText(mPerson.getPhone());
            // A sharing value of 1 turns the switch on; any other value leaves it off.
            mSwitcher.setChecked(mPerson.getSharing() == 1);
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            setTitleWithBack("添加紧急联系人");
            mTvDelete.setVisibility(View.GONE);
        }

        // The right-hand TextView returned by getRight becomes the save button.
        TextView save = getRight();
        save.setText("保存");
        save.setTextColor(ContextCompat.getColor(this, R.color.color_89b92a));
        save.setOnClickListener(v -> {
            // TextUtils.isEmpty rejects only zero-length input, so a name made of spaces passes
            // and is sent as typed.
            if (TextUtils.isEmpty(mEtName.getText())) {
                ToastUtils.showToast("请输入紧急联系人名称");
                return;
            }
            if (TextUtils.isEmpty(mEtPhone.getText())) {
                ToastUtils.showToast("请输入紧急联系人电话");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("name", mEtName.getText().toString());
            params.put("phone", mEtPhone.getText().toString());
            // Maps the switch to the strings the server receives: on sends "1", off sends "0".
            params.put("sharing", mSwitcher.isChecked() ? "1" : "0");
            if (mPerson != null) {
                // The id selects which stored contact editUrgent changes; adding "" turns the
                // number into text for the string-only map.
                params.put("id", mPerson.getId() + "");
                postData("user_api/user/editUrgent", params, new DialogCallback<ResponseBean>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean> response) {
                        if (response.body().code == 100) {
                            ToastUtils.showToast("修改成功");
                            // Finishing returns to ContactPersonActivity, whose onActivityResult
                            // refetches the list and shows the change.
                            ContactPersonEditActivity.this.finish();
                        } else {
                            ToastUtils.showToast(response.body().msg);
                        }
                    }
                });
            } else {
                postData("user_api/user/addUrgent", params, new DialogCallback<ResponseBean>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean> response) {
                        if (response.body().code == 100) {
                            ToastUtils.showToast("添加成功");
                            ContactPersonEditActivity.this.finish();
                        } else {
                            ToastUtils.showToast(response.body().msg);
                        }
                    }
                });
            }

        });
    }

    /**
     * The delete control is made visible only in edit mode, so this handler expects mPerson to
     * have been set from the intent.
     */
    @OnClick({R.id.tv_delete})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                HashMap<String, String> params = new HashMap<>();
                // Only the id is sent; name, phone and sharing are not needed to delete.
                params.put("id", mPerson.getId() + "");
                postData("user_api/user/delUrgent", params, new DialogCallback<ResponseBean>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean> response) {
                        if (response.body().code == 100) {
                            ToastUtils.showToast("删除成功");
                            // After a successful delete the caller refetches, and its add row
                            // reappears once fewer than three contacts remain.
                            ContactPersonEditActivity.this.finish();
                        } else {
                            ToastUtils.showToast(response.body().msg);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
