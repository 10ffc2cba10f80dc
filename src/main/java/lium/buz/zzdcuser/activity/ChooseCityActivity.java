/*
 * Lets the user pick a region of the current city from a three-column grid and returns its id and
 * name to the caller. getRegions posts App.cityName, replaces the adapter's whole data with the
 * response and preselects the first entry. Item taps overwrite that choice, and the right title
 * button sends it back through setIntent. Both pull-to-refresh and load-more call getRegions, so
 * each reloads the full list rather than appending to it.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.adapter.RegionsAdapter;
import lium.buz.zzdcuser.bean.RegionResultBean;
import lium.buz.zzdcuser.utils.MyOnItemClickListener;

@SuppressLint("Registered")
public class ChooseCityActivity extends BaseActivity {
    private RegionsAdapter regionsAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * The chosen region's id and name start empty and are filled by the first loaded region or by
     * a tap; setIntent returns nothing while either is empty.
     */
    private String id = "";
    private String city = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitleWithBack("选择城市");
        getRight().setText("确定");
        getRight().setOnClickListener(v -> setIntent());
        setAdapter();
        getRegions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    public void setAdapter() {
        regionsAdapter = new RegionsAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(regionsAdapter);
        regionsAdapter.setmOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Moves the adapter's highlight and stores the tapped region's numeric id as a
                // string, together with its name.
                regionsAdapter.changeSelected(position);
                id = regionsAdapter.getData().get(position).getId() + "";
                city=regionsAdapter.getData().get(position).getName();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getRegions();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getRegions();
            }
        });
    }

    public void getRegions() {
        HashMap<String, String> map = new HashMap<>();
        map.put("city", App.cityName);
        postData("/app/site/get_regions", map, new DialogCallback<ResponseBean<ArrayList<RegionResultBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<ArrayList<RegionResultBean>>> response) {
                // The list is replaced, not extended; when it is non-empty the first entry becomes
                // the choice, so confirming works without a tap, while an empty list keeps the
                // earlier choice.
                regionsAdapter.getData().clear();
                regionsAdapter.getData().addAll(response.body().data);
                regionsAdapter.notifyDataSetChanged();
                if(regionsAdapter.getData().size()>0){
                    id=regionsAdapter.getData().get(0).getId()+"";
                    city=regionsAdapter.getData().get(0).getName();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Returns result code 1 with the extras "id" and "city" and closes, so the caller must check
     * for code 1 to read the choice.
     */
    public void setIntent() {
        if (TextUtils.isEmpty(id)){
            ToastUtils.showToast("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(city)){
            ToastUtils.showToast("请选择城市");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("city", city);
        setResult(1, intent);
        finish();
    }
}
