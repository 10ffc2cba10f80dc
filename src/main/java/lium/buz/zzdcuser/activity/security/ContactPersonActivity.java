/*
 * Lists the user's emergency contacts and opens ContactPersonEditActivity to add or edit one. The
 * list is fetched from user_api/user/urgentList into mDatas, which PersonAdapter renders; tapping
 * a row passes that contact as the "person" extra, while the add row starts the editor with no
 * extra. Every return from the editor, whatever its request or result code, refetches the list,
 * and each refetch shows the add row only while fewer than three contacts exist.
 */
package lium.buz.zzdcuser.activity.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.SOSConnectListResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class ContactPersonActivity extends BaseActivity {

    @BindView(R.id.tv_msg01)
    TextView mTvMsg01;
    @BindView(R.id.tv_msg02)
    TextView mTvMsg02;
    @BindView(R.id.tv_msg03)
    TextView mTvMsg03;
    @BindView(R.id.tv_msg04)
    TextView mTvMsg04;
    @BindView(R.id.lv_persons)
    ListView mLvPersons;
    @BindView(R.id.ll_person_add)
    LinearLayout mLLPersonAdd;

    private List<SOSConnectListResultBean> mDatas = new ArrayList<>();
    private PersonAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_person;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("紧急联系人");
        // Hidden until the first response arrives, so the add row cannot appear before the contact
        // count is known.
        mLLPersonAdd.setVisibility(View.GONE);
        // Html.fromHtml turns the inline font tag into coloured text.
        mTvMsg02.setText(Html.fromHtml("若您<font color='#89B92A'>一键报警</font>，紧急联系人将收到通知并协助您继续报警"));

        mAdapter = new PersonAdapter(this, R.layout.item_contact_person, mDatas);
        mLvPersons.setAdapter(mAdapter);
        mLvPersons.setOnItemClickListener((parent, view, position, id) -> {
            Log.e("点击紧急联系人", id + "");
            Intent intent = new Intent(ContactPersonActivity.this, ContactPersonEditActivity.class);
            // The editor reads this back with getSerializableExtra under the same "person" key,
            // and its presence puts the editor into edit mode.
            intent.putExtra("person", mDatas.get(position));
            startActivityForResult(intent, 1);
        });
        getUrgentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches for any request or result code, including a return by the back button with
        // nothing changed.
        getUrgentList();
    }

    @OnClick({R.id.ll_person_add})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person_add:
                // Uses the same request code as a row tap but sends no "person" extra, so the
                // editor opens in add mode.
                startActivityForResult(new Intent(this, ContactPersonEditActivity.class), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Same row rendering as in CallPoliceActivity, except that the layout's edit control keeps its
     * default visibility.
     */
    public class PersonAdapter extends ArrayAdapter<SOSConnectListResultBean> {

        private int resourceId;

        public PersonAdapter(Context context, int textViewResourceId, List<SOSConnectListResultBean> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            }
            TextView phone = convertView.findViewById(R.id.tv_name_phone);
            phone.setText(String.format("%s(%s)", mDatas.get(position).getName(), mDatas.get(position).getPhone()));

            return convertView;
        }
    }

    private void getUrgentList() {
        HashMap<String, String> params = new HashMap<>();
        postData("user_api/user/urgentList", params, new DialogCallback<ResponseBean<List<SOSConnectListResultBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<SOSConnectListResultBean>>> response) {
                if (response.body().code == 100) {
                    mDatas.clear();
                    mDatas.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();

                    // Caps additions from this screen at three: with 2 contacts the add row is
                    // shown, with 3 or more it is hidden.
                    mLLPersonAdd.setVisibility(mDatas.size() < 3 ? View.VISIBLE : View.GONE);
                } else {
                    // On failure the previous list and add-row visibility stay as they were.
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }
}
