/*
 * Shows the user's emergency contacts and current address, and asks the server before letting the
 * user dial the police number. initView attaches PersonAdapter to mDatas, requests the contact
 * list from user_api/user/urgentList, and starts a repeating AMap location client whose listener
 * writes each resolved address into mTvAddress. A tv_police click posts to user_api/user/call110;
 * the returned type decides between showing the server message and opening a confirmation dialog
 * that launches the dialer. The list request and the location updates run independently and touch
 * different views, so they may finish in either order.
 */
package lium.buz.zzdcuser.activity.security;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bradaria.hjcdriver.bean.AResultBean;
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
import lium.buz.zzdcuser.utils.IAlertDialog;

public class CallPoliceActivity extends BaseActivity {

    @BindView(R.id.lv_persons)
    ListView mLvPersons;
    @BindView(R.id.tv_address)
    TextView mTvAddress;

    /**
     * Backing list shared with PersonAdapter; responses clear and refill it in place rather than
     * reassigning it, because the adapter holds this same reference.
     */
    private List<SOSConnectListResultBean> mDatas = new ArrayList<>();
    private PersonAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_police;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("110报警");

        // The row layout must contain tv_name_phone and tv_edit, which getView looks up on every
        // bind.
        mAdapter = new PersonAdapter(this, R.layout.item_contact_person, mDatas);
        mLvPersons.setAdapter(mAdapter);

        // Placeholder that stays until the listener receives a successful fix with a non-empty
        // address; failed fixes leave it showing.
        mTvAddress.setText("正在定位...");
        getUrgentList();
        setLocationClient();
    }


    /**
     * Wired to tv_police by CallPoliceActivity_ViewBinding, which forwards clicks through a
     * debouncing listener.
     */
    @OnClick({R.id.tv_police})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_police:
                call110();
                break;
            default:
                break;
        }
    }

    /**
     * Created in setLocationClient during initView and released in onDestroy, which relies on
     * initView having run so the client is non-null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Builds a repeating high-accuracy client with address lookup: onceLocation false plus a 4000
     * ms interval makes the listener fire about every four seconds until stopLocation, and mock
     * locations are refused.
     */
    private void setLocationClient() {
        //声明mLocationClient对象
        mLocationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(4000);
        //设置定位参数
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationOption.setOnceLocationLatest(false);

        mLocationOption.setWifiScan(true); //开启wifi扫描

        mLocationOption.setLocationCacheEnable(true);  //开启定位缓存

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Receives every result from the repeating client, so the address label is refreshed on each
     * tick rather than once.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    // Bound views are set to null on unbind, so a result arriving after the views
                    // are released is skipped here.
                    if (mTvAddress != null) {
                        Log.e("Amap", "-------定位成功-------");
                        // An empty address keeps the previous text (at first the placeholder)
                        // instead of blanking the label.
                        if (!TextUtils.isEmpty(loc.getAddress())) {
                            mTvAddress.setText(loc.getAddress());
                        }
                    }

                } else {
                    // Errors are only logged; the label keeps whatever it last showed.
                    Log.e("Amap", "location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Stopping and then destroying the client ends the four-second updates so the listener
        // stops firing for this activity.
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }


    /**
     * Renders each contact as "name(phone)" using the shared row layout, with that layout's
     * tv_edit control hidden on this screen.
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

            // Inflates a row only when ListView has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            }
            TextView phone = convertView.findViewById(R.id.tv_name_phone);
            // Reads mDatas directly; it is the same list given to the superclass, so position
            // indexes the same element. Example: name X and phone 555 display as "X(555)".
            phone.setText(String.format("%s(%s)", mDatas.get(position).getName(), mDatas.get(position).getPhone()));

            TextView edit = convertView.findViewById(R.id.tv_edit);
            edit.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Sends an empty parameter map, so the request carries no explicit fields from this screen.
     */
    private void getUrgentList() {
        HashMap<String, String> params = new HashMap<>();
        postData("user_api/user/urgentList", params, new DialogCallback<ResponseBean<List<SOSConnectListResultBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<SOSConnectListResultBean>>> response) {
                // Code 100 is the success branch: the whole list is replaced and the adapter
                // notified so the ListView redraws; any other code only shows the server's message
                // and keeps the current list.
                if (response.body().code == 100) {
                    mDatas.clear();
                    mDatas.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * With code 100, a data type of 0 only shows the server message and any other type opens a
     * confirmation dialog; a non-100 code shows the message.
     */
    private void call110() {
        HashMap<String, String> params = new HashMap<>();
        postData("user_api/user/call110", params, new DialogCallback<ResponseBean<AResultBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<AResultBean>> response) {
                if (response.body().code == 100) {
                    if (response.body().data.getType() == 0) {
                        ToastUtils.showToast(response.body().msg);
                    } else {
                        IAlertDialog iAlertDialog = new IAlertDialog(CallPoliceActivity.this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER);
                        iAlertDialog.setPositiveMsg("确定拨打110");
                        iAlertDialog.setMessage("是否确认拨打110报警电话");
                        iAlertDialog.setPositiveOnClickListener((dialog, which) -> {
                            // ACTION_DIAL only opens the dialer with the number filled in, so the
                            // user must still press call and no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "110"));
                            startActivity(intent);
                        });
                        iAlertDialog.show();
                    }

                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }
}
