/*
 * Form screen that either edits an address handed in through the intent or creates a new one, then
 * posts it to the server. initView fills the fields from the passed bean when there is one, adds
 * clear icons to the four text fields, and routes each address-type button through setAddressType,
 * which checks the matching button and unchecks the rest. On save, saveAddress checks the four
 * text fields in order and builds the request from the widgets and the two address-type getters.
 * The screen closes only when the server answers with code 100.
 */
package lium.buz.zzdcuser.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.AddressListResultBean;
import lium.buz.zzdcuser.bean.BaseBean;

/**
 * Description：地址编辑
 */
public class AddressDetailActivity extends BaseActivity{

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.btn_delName)
    ImageView mBtnDelName;
    @BindView(R.id.rb_nan)
    RadioButton mRbNan;
    @BindView(R.id.rb_nv)
    RadioButton mRbNv;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_delPhone)
    ImageView mBtnDelPhone;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.btn_delAddress)
    ImageView mBtnDelAddress;
    @BindView(R.id.et_address2)
    EditText mEtAddress2;
    @BindView(R.id.btn_delAddress2)
    ImageView mBtnDelAddress2;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_company)
    RadioButton mRbCompany;
    @BindView(R.id.rb_hospital)
    RadioButton mRbHospital;
    @BindView(R.id.rb_school)
    RadioButton mRbSchool;
    @BindView(R.id.rb_other)
    RadioButton mRbOhter;
    @BindView(R.id.switcher)
    Switch mSwitcher;
    /**
     * Bean passed under the "address" extra; null means add mode, non-null means edit mode, and
     * its id is sent back when saving.
     */
    private AddressListResultBean mAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The caller picks the title; the list screen passes one text for adding and another for
        // editing.
        setTitleWithBack(getIntent().getStringExtra("title"));
        // A missing extra leaves this null, which sends both the form setup and saveAddress down
        // the add path.
        mAddress = (AddressListResultBean) getIntent().getSerializableExtra("address");

        if (mAddress != null){
            mEtName.setText(mAddress.getName());
            // Only sex 1 checks the first button; any other stored value, including 0, checks the
            // second, so a save writes it back as "2".
            mRbNan.setChecked(mAddress.getSex() == 1);
            mRbNv.setChecked(mAddress.getSex() != 1);
            mEtPhone.setText(mAddress.getPhone());
            mEtAddress.setText(mAddress.getAddress());
            mEtAddress2.setText(mAddress.getAddress_detail());
            setAddressType(mAddress.getAddress_type());
            mSwitcher.setChecked(mAddress.getDef() == 1);
        } else {
            // A new address starts with type 1 checked; the default switch is left in its layout
            // state.
            setAddressType(1);
        }

        // These run after the fields were filled above, so each watcher sees only later edits;
        // that is why setEditTextListener also sets the starting icon visibility itself.
        setEditTextListener(mEtName,mBtnDelName);
        setEditTextListener(mEtPhone,mBtnDelPhone);
        setEditTextListener(mEtAddress,mBtnDelAddress);
        setEditTextListener(mEtAddress2,mBtnDelAddress2);

        // The numbers passed here must match the ones setAddressType and getAddressType test, or a
        // click would check nothing.
        setRadioButtonListener(mRbHome,1);
        setRadioButtonListener(mRbCompany,2);
        setRadioButtonListener(mRbHospital,3);
        setRadioButtonListener(mRbSchool,4);
        setRadioButtonListener(mRbOhter,5);

    }

    private void setEditTextListener(EditText editText,ImageView imageView){
        // The prefilled text was set before the watcher existed, so without this line an edit form
        // would open with the clear icons hidden.
        imageView.setVisibility(TextUtils.isEmpty(editText.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not change
                // width as text comes and goes.
                if (!TextUtils.isEmpty(charSequence)){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Setting empty text fires onTextChanged above, which hides this icon again.
        imageView.setOnClickListener(view -> editText.setText(""));
    }

    /**
     * 给地址类型的RadioButton设置点击事件
     * @param radioButton   点击设置的按钮
     * @param type  点击按钮赋值的地址类型
     *             1、家，2、公司，3、医院，4、学校，5、其他
     */
    private void setRadioButtonListener(RadioButton radioButton , int type){
        radioButton.setOnClickListener(view -> setAddressType(type));
    }

    /**
     * 设置地址类型RadioButton的选中状态
     * @param type  传入的选中的地址类型
     *             1、家，2、公司，3、医院，4、学校，5、其他
     */
    private void setAddressType(int type){
        // Each button is set explicitly, so a click on one unchecks the other four; a value
        // outside 1 to 5 leaves all five unchecked.
        mRbHome.setChecked(type == 1);
        mRbCompany.setChecked(type == 2);
        mRbHospital.setChecked(type == 3);
        mRbSchool.setChecked(type == 4);
        mRbOhter.setChecked(type == 5);
    }

    /**
     * 获取地址类型的id
     * @return  1、家，2、公司，3、医院，4、学校，5、其他
     */
    private int getAddressType() {
       // Checks buttons in order and falls back to 5, so with none checked the result is still 5;
       // e.g. home off and company on gives 2.
       return mRbHome.isChecked() ? 1 : mRbCompany.isChecked() ? 2 : mRbHospital.isChecked() ? 3 : mRbSchool.isChecked() ? 4 : 5;
    }

    /**
     * 获取地址类型的名称
     * @return  家，公司，医院，学校，其他
     */
    private String getAddressTypeName() {
        // Sends the button's own label text, so the saved name follows the layout string; with
        // none checked it falls back to the last button's label.
        return mRbHome.isChecked() ? mRbHome.getText().toString() :
                mRbCompany.isChecked() ? mRbCompany.getText().toString() :
                        mRbHospital.isChecked() ? mRbHospital.getText().toString() :
                                mRbSchool.isChecked() ? mRbSchool.getText().toString() :
                                mRbOhter.getText().toString();
    }

    @OnClick({R.id.btn_delName, R.id.btn_delPhone, R.id.btn_delAddress, R.id.btn_delAddress2, R.id.btn_save})
    @Override
    public void onClick(View view) {
        // Only btn_save has a case; the other ids bound to this method match no case and do
        // nothing here.
        switch (view.getId()) {
            case R.id.btn_save:
                saveAddress();
                break;
        }
    }

    /**
     * “保存”按钮的点击事件
     * 判断各项，如果有NULL或者空则提示用户
     * 如果正确，则判断是“新增”还是“修改”，并调用相应接口
     * 回调中finish()
     */
    private void saveAddress() {
        // Checks stop at the first empty field, so only one toast shows per tap and nothing is
        // sent until all four are filled.
        if (TextUtils.isEmpty(mEtName.getText().toString())){
            ToastUtils.showToast("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString())){
            ToastUtils.showToast("请输入您的手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtAddress.getText().toString())){
            ToastUtils.showToast("请填写您的地址");
            return;
        }
        if (TextUtils.isEmpty(mEtAddress2.getText().toString())){
            ToastUtils.showToast("请填写楼号/单元/门牌号");
            return;
        }

        String url;
        HashMap<String,String> params = new HashMap<>();
        // Edit mode posts to the edit endpoint with the bean's id; add mode omits the id.
        if (mAddress != null){
            url = "user_api/user/editAddress";
            params.put("id",String.valueOf(mAddress.getId()));
        } else {
            url = "user_api/user/addAddress";
        }
        params.put("name",mEtName.getText().toString());
        // Sex is sent as "1" or "2" from the first button alone, whatever the second shows.
        params.put("sex",mRbNan.isChecked() ? "1" : "2");
        params.put("phone",mEtPhone.getText().toString());
        params.put("address",mEtAddress.getText().toString());
        params.put("address_detail",mEtAddress2.getText().toString());
        // The switch becomes "def" as "1" or "0", the same value initView reads back through
        // getDef() == 1.
        params.put("def",mSwitcher.isChecked() ? "1" : "0");
        params.put("address_type",String.valueOf(getAddressType()));
        params.put("address_name",getAddressTypeName());
        // These four keys are always sent, each with an empty value.
        params.put("lat","");
        params.put("lng","");
        params.put("aid","");
        params.put("area","");

        postData(url, params, new DialogCallback<BaseBean>(AddressDetailActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // On code 100 the screen finishes, and the list screen reloads in onResume; any
                // other code only shows the message and keeps the form open for another try.
                if (response.body().getCode() == 100){
                    ToastUtils.showToast(response.body().getMsg());
                    finish();
                }else {
                    ToastUtils.showToast(response.body().getMsg());
                }
            }
        });
    }
}
