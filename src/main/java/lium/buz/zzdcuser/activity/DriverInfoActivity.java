/*
 * Shows one driver's rating screen: the name and plate passed in the intent, plus the photo,
 * average score, read-only RatingBar, rater count and per-star breakdown returned by the server.
 * initView requests the score with the driver id. The response goes to handleDriverEvaluation,
 * which replaces mData and mDataList, fills the header views and refreshes ListAdapter. The
 * breakdown ListView is sized to its full content height, so setListViewHeightBasedOnChildren must
 * run again after each data change. A non-success response shows the server message and closes the
 * screen.
 */
package lium.buz.zzdcuser.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.DriverEvaluationBean;
import lium.buz.zzdcuser.bean.DriverEvaluationListBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class DriverInfoActivity extends BaseActivity {

    @BindView(R.id.qivDriver)
    QMUIRadiusImageView qivDriver;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvPersonNum)
    TextView tvPersonNum;
    @BindView(R.id.lvGradeList)
    ListView lvGradeList;
    private ListAdapter mAdapter;

    /**
     * Summary for the driver; its num also serves as the maximum of every progress bar in the
     * breakdown.
     */
    private DriverEvaluationBean mData;
    /**
     * handleDriverEvaluation replaces this list rather than refilling it; the adapter reads the
     * field on every call, so it still sees the new list.
     */
    private List<DriverEvaluationListBean.Star> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        String driverId = getIntent().getStringExtra("driver_id");
        String driverName = getIntent().getStringExtra("driver_name");
        String carNumber = getIntent().getStringExtra("car_number");

        // The request is sent before the adapter exists, and its handler uses mAdapter and the
        // bound views, so the response must be handled after initView finishes.
        getDriverScore(driverId);

        setTitleWithBack("司机评分");

        mAdapter = new ListAdapter();
        lvGradeList.setAdapter(mAdapter);
        // Sizes the list while mDataList is still empty; it is sized again once data arrives.
        setListViewHeightBasedOnChildren(lvGradeList);

        tvName.setText(driverName);
        tvNumber.setText(carNumber);

        // 禁止手动改变分数
        ratingBar.setOnTouchListener(((v, event) -> true));
    }

    // 重新计算ListView的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = (ListAdapter) listView.getAdapter();
        // Without an adapter there are no rows to measure, so the current height is kept.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built through getView and measured with a spec of 0, which means
        // UNSPECIFIED, so it reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows: five 40px rows with a 1px divider give 5 *
        // 40 + 4 * 1 = 204px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 获取评价信息
    private void getDriverEvaluation(String driverId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_id", driverId);
        postData("user_api/order/driver_evaluation", params, new DialogCallback<ResponseBean<DriverEvaluationListBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<DriverEvaluationListBean>> response) {
                if (response.body().code == 100) {
                    handleDriverEvaluation(response.body().data);
                } else {
                    ToastUtils.showToast(response.body().msg);
                    finish();
                }
            }
        });
    }

    // 获取司机评分
    private void getDriverScore(String driverId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_id", driverId);
        postData("user_api/iteration/score", params, new DialogCallback<ResponseBean<DriverEvaluationListBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<DriverEvaluationListBean>> response) {
                // Code 100 counts as success; any other code shows the server message and finishes
                // the activity, so a failed lookup closes the screen.
                if (response.body().code == 100) {
                    handleDriverEvaluation(response.body().data);
                } else {
                    ToastUtils.showToast(response.body().msg);
                    finish();
                }
            }
        });
    }

    // 处理评价信息
    private void handleDriverEvaluation(DriverEvaluationListBean data) {
        // Both fields are replaced with objects from the response rather than updated in place.
        mData = data.getList();
        mDataList = data.getStar();

        Glide.with(this)
                .load(mData.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                .into(qivDriver);

        // The score is shown both as text and on the RatingBar, which consumes all touches so the
        // user cannot change it.
        tvScore.setText(mData.getStar() + "");
        ratingBar.setRating((float) mData.getStar());
        tvPersonNum.setText(String.format("共%s人评分", mData.getNum() + ""));

        mAdapter.notifyDataSetChanged();

        // The row count may have changed, so the list's fixed height is recomputed after the
        // adapter is notified.
        setListViewHeightBasedOnChildren(lvGradeList);
    }

    // 评分列表Adapter
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row for each star entry returned by the server.
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids because the rows have no stable key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when the ListView passes one, and inflates a new one
            // otherwise.
            if (view == null) {
                view = LayoutInflater.from(DriverInfoActivity.this).inflate(R.layout.item_driver_grade, null);
            }

            ((TextView) view.findViewById(R.id.tvName)).setText(mDataList.get(i).getName() + "(" + (i + 1) + "星)");
            // Row i is labelled as the (i + 1)-star level, and its bar is scaled to the total
            // number of raters: with 20 raters and 5 at this level, the bar fills 5 of 20, one
            // quarter.
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressBar);
            pb.setMax(mData.getNum());
            pb.setProgress(Integer.valueOf(mDataList.get(i).getNum()));
            ((TextView) view.findViewById(R.id.tvNumber)).setText(mDataList.get(i).getNum() + "人");

            return view;
        }
    }

}
