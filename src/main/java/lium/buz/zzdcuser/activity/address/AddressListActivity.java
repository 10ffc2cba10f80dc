/*
 * Shows the user's saved addresses and lets them add, edit, delete or pick one. The list is
 * fetched in one request of up to 200 entries, in initView and again on every onResume, so changes
 * saved in the detail screen appear on return. An "edit" toggle in the title bar switches the
 * adapter into edit mode and hides the add bar. When started with tag 2 the screen acts as a
 * picker: tapping a row outside edit mode returns that address to the caller and closes. Deletion
 * goes through a confirm dialog and then reloads the list.
 */
package lium.buz.zzdcuser.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.bean.SimpleResponse;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.adapter.AddressListAdapter;
import lium.buz.zzdcuser.bean.AddressListResultBean;
import lium.buz.zzdcuser.utils.AddressOnItemClickListener;
import lium.buz.zzdcuser.utils.IAlertDialog;

/**
 * Description :   地址列表
 */
public class AddressListActivity extends BaseActivity {

  @BindView(R.id.recycler)
  RecyclerView mRecycler;
  @BindView(R.id.rlAddContact)
  RelativeLayout rlAddContact;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  /**
   * Created in initRecyclerView, which must run before the edit toggle or any data callback
   * touches it.
   */
  private AddressListAdapter adapter = null;

  /**
   * Read from the intent with a default of 1; only the value 2 turns on picker mode.
   */
  private int tag = 0;
  /**
   * Edit mode flag, flipped by the title-bar text and forced off when the list comes back empty.
   */
  private boolean isEdit = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_address_list;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    ButterKnife.bind(this);
    setTitleWithBack("常用地址");
    TextView tvEdit = getRight();
    tvEdit.setText("编辑");
    tvEdit.setOnClickListener(view -> {
      isEdit = !isEdit;
      // The add bar is hidden while editing so that only row edit and delete actions are on offer.
      rlAddContact.setVisibility(isEdit ? View.GONE : View.VISIBLE);
      adapter.setEditStatus(isEdit);
    });
    tag = getIntent().getIntExtra("tag", 1);
    initRecyclerView();
    getDataList();
  }

  @Override
  @OnClick({R.id.tvAddContact})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tvAddContact:
        // No address extra is passed, so the detail screen opens in add mode.
        startActivity(new Intent(this, AddressDetailActivity.class).putExtra("title", "新增地址"));
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    getDataList();
  }

  private void initRecyclerView() {
    adapter = new AddressListAdapter(this);
    mRecycler.setLayoutManager(new LinearLayoutManager(this));
    mRecycler.setAdapter(adapter);
    adapter.setHeaderAndEmpty(true);
    adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_list_nodata_address, null, false));
    // Both pull-to-refresh and load-more simply refetch page 1; setListData then marks that no
    // more data exists.
    adapter.disableLoadMoreIfNotFullPage(mRecycler);
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      getDataList();
    });
    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
      getDataList();
    });

    adapter.setAddressOnItemClickListener(new AddressOnItemClickListener() {
      @Override
      public void onClickDel(View v, int position) {
        // Delete asks first; the id is taken now, so the dialog acts on that row's address.
        setDelDialog(adapter.getData().get(position).getId());
      }

      @Override
      public void onClickEdit(View v, int position) {
        startActivity(new Intent(AddressListActivity.this, AddressDetailActivity.class).putExtra("title", "编辑地址").putExtra("address", adapter.getData().get(position)));
      }
    });

    // The lambda parameter hides the adapter field, so the body reaches the field through
    // this.adapter.
    adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
      AddressListResultBean bean = this.adapter.getData().get(position);
      if (!isEdit && tag == 2) {
        // The picker result joins area, address and address_detail with no separator, and sends
        // the id as a string.
        setResult(RESULT_OK, new Intent().putExtra("address_detail", bean.getArea() + bean.getAddress() + bean.getAddress_detail())
                .putExtra("name", bean.getName()).putExtra("phone", bean.getPhone()).putExtra("address_id", String.valueOf(bean.getId())));
        finish();
      } else if(!isEdit){
        Log.e("AddressList", this.adapter.getData().get(position).getName());
        startActivity(new Intent(this,AddressDetailActivity.class).putExtra("title", "编辑地址").putExtra("address", this.adapter.getData().get(position)));
      }
    });
  }

  private void getDataList() {
    //请求接口，获取地址列表数据 回调中更新列表
    HashMap<String,String> params = new HashMap<>();
    // A single page of 200 is all that is ever requested, so this screen shows at most 200
    // addresses.
    params.put("page", "1");
    params.put("pagesize", "200");

    postData("user_api/user/addressList", params, new DialogCallback<ResponseBean<ArrayList<AddressListResultBean>>>(AddressListActivity.this) {
      @Override
      public void onSuccess(Response<ResponseBean<ArrayList<AddressListResultBean>>> response) {
        setListData(response.body().data);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Runs after success or failure, so the refresh and load-more spinners always stop.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
      }
    });
  }

  private void setListData(ArrayList<AddressListResultBean> data) {
    // The old list is cleared first, so each fetch replaces the rows rather than adding to them.
    adapter.getData().clear();
    if (data != null && data.size() > 0) {
      adapter.getData().addAll(data);
      rlAddContact.setBackgroundResource(R.color.gray);
      getRight().setVisibility(View.VISIBLE);
    } else {
      rlAddContact.setBackgroundResource(R.color.white);
      // With the edit button gone, edit mode is left too, so the add bar shows again.
      getRight().setVisibility(View.GONE);
      isEdit = false;
      rlAddContact.setVisibility(View.VISIBLE);
      adapter.setEditStatus(false);
    }
    // Always called, since one request returns the whole list.
    refreshLayout.finishLoadMoreWithNoMoreData();
    adapter.notifyDataSetChanged();
  }

  // 删除地址
  public void delAddress(int id) {
    HashMap map = new HashMap<>();
    map.put("id", id + "");
    postData("user_api/user/delAddress", map, new StringCallbackDialog(this) {
      @Override
      public void onSuccess(Response<String> response) {
        SimpleResponse resp = new Gson().fromJson(response.body(), SimpleResponse.class);
        // Only code 100 shows the message and reloads; any other code leaves the list as it was
        // without a message.
        if (resp.code == 100) {
          ToastUtils.showToast(resp.msg);
          getDataList();
        }
      }
    });
  }

  private void setDelDialog(final int id) {
    IAlertDialog mDialog = new IAlertDialog(AddressListActivity.this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER);
    mDialog.setMessageSpanned("确定要删除该地址吗？");
    // The confirm button label is given as an HTML font string so it shows in colour.
    mDialog.setPositiveSpanned("<font color='#ff6565'>确定</font>");
    mDialog.setPositiveOnClickListener((dialog, which) -> delAddress(id));
    mDialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
