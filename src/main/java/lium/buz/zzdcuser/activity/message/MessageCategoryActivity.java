/*
 * Shows a paged list of messages for the type and title passed in the intent. getMessage_List
 * requests a page of 10 groups, and handleResult flattens each group's messages into mDataList. It
 * also records in mTimeList the index where each group starts, so the adapter shows a time label
 * only on the first message of each group. A tap opens a screen chosen by mType; if the message is
 * unread, a read request is also posted, and on success the row is updated and the app's red dot
 * is refreshed. Refresh resets pageNumber to 1, and load-more requests the current pageNumber,
 * which handleResult advances only after a full page.
 */
package lium.buz.zzdcuser.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.about.AboutActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.activity.social.XianQuanActivity;
import lium.buz.zzdcuser.activity.wallet.WalletActivity;
import lium.buz.zzdcuser.bean.MessageCategoryBean;
import lium.buz.zzdcuser.bean.MessageCategoryListBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

/**
* 类描述:分类消息页
 */
public class MessageCategoryActivity extends BaseActivity {
    /**
     * Sent as the "type" request parameter; it also decides where a tap leads and which read
     * endpoint is used.
     */
    private String mType;
    private String mTitle;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    MessageListAdapter mAdapter;
    /**
     * Indexes into mDataList where each server group starts; convert shows the time only at these
     * positions.
     */
    private List<Integer> mTimeList = new ArrayList<>();
    private List<MessageCategoryBean> mDataList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1, is reset on refresh, and is raised only after a
     * full page arrives.
     */
    private int pageNumber = 1;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");
        mTitle = getIntent().getStringExtra("title");
        setTitleWithBack(mTitle);
        mRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mAdapter = new MessageListAdapter();
        mRecycler.setAdapter(mAdapter);
        // The adapter wraps mDataList itself, so position indexes it directly.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Log.e("点击","");
            MessageCategoryBean bean = mDataList.get(position);
            // For type "1", message type 1 opens About and 2 opens XianQuan. Any other type opens
            // a web page: its link_url if that is non-empty, otherwise a page URL built from the
            // message id.
            if(mType.equals("1")){
                switch (bean.getType()){
                    case 1:
                        startActivity(new Intent(this,AboutActivity.class));
                        break;
                    case 2://圈线
                        startActivity(new Intent(this, XianQuanActivity.class));
                        break;
                    default:
                        if(!TextUtils.isEmpty(bean.getLink_url())){
                            startActivity(new Intent(this,WebActivity.class)
                                    .putExtra("title","详情")
                                    .putExtra("url",bean.getLink_url()));
                        }else {
                            String sUrl =  "https://app.example/index.php/user_api/login/information?id="+bean.getId();
                            startActivity(new Intent(this,WebActivity.class)
                                    .putExtra("title","详情")
                                    .putExtra("url",sUrl));
                        }
                        break;
                }
            }else if(mType.equals("2")){
                startActivity(new Intent(this, WalletActivity.class));
            }else if(mType.equals("3")){
                startActivity(new Intent(this, WalletActivity.class));
            }else if(mType.equals("4")){
                startActivity(new Intent(this, ChatActivity.class).putExtra("order_id",bean.getExtend_id()));
            }else if(mType.equals("5")){
                startActivity(new Intent(this, ChatActivity.class).putExtra("order_id",bean.getExtend_id()));
            }
            // Only messages with is_read 0 send a request; type "1" uses a different endpoint from
            // the other types.
            if(bean.is_read()==0){//未读状态，修改为已读
                HashMap<String,String> map = new HashMap<>();
                map.put("message_id",bean.getId()+"");
                postData(mType.equals("1")?"user_api/orderx/message_read":"user_api/orderx/read_message", map, new DialogCallback<ResponseBean<String>>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean<String>> response) {
                        if(response.body().code== 100){
                            // The local read flag changes only after the server returns code 100,
                            // and then only this row is redrawn.
                            bean.set_read(1);
                            mAdapter.notifyItemChanged(position);
                            //重载红点
                            App.getInstance().freshRedDot();
                        }
                    }
                });
            }
        });
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMessage_List();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes handleResult clear both lists before adding the fresh first
                // page.
                pageNumber=1;
                getMessage_List();
            }
        });
        getMessage_List();
    }

    private void getMessage_List() {
        HashMap<String,String> map = new HashMap<>();
        map.put("type",mType);
        map.put("page",pageNumber+"");
        map.put("pagesize","10");
        postData("user_api/orderx/message_list", map, new DialogCallback<ResponseBean<List<MessageCategoryListBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<MessageCategoryListBean>>> response) {
                // Both indicators are finished whichever one started the request.
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
                // The response code is not checked here; null data is handled in handleResult as
                // the end of the list.
                handleResult(response.body().data);
            }
        });
    }

    private void handleResult(List<MessageCategoryListBean> list) {
        // Page 1 replaces the contents; later pages append to them.
        if(pageNumber==1){
            mTimeList.clear();
            mDataList.clear();
        }
        // A null list turns off load-more and redraws, which shows an empty list when this was
        // page 1.
        if(list==null){
            mRefresh.setEnableLoadMore(false);
            mAdapter.notifyDataSetChanged();
            return;
        }else if(list.size()<10){
            mRefresh.setEnableLoadMore(false);
        }else {
            pageNumber+=1;
            mRefresh.setEnableLoadMore(true);
        }
        for(int i=0; i<list.size();i++){
            // The start index is recorded before the group's messages are added. For groups of 3
            // and 2 messages, mTimeList gets 0 and 3 and mDataList holds 5 items.
            mTimeList.add(mDataList.size());
            mDataList.addAll(list.get(i).getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_category;
    }

    class MessageListAdapter extends BaseQuickAdapter<MessageCategoryBean,BaseViewHolder>{

        public MessageListAdapter() {
            super(R.layout.item_message_category, mDataList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, @NonNull MessageCategoryBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_brief, item.getBrief());
            TextView tvTime = helper.getView(R.id.tv_time);
            // indexOf finds the item's position in the flattened list, and the time shows only if
            // that position begins a group.
            if(mTimeList.contains(mDataList.indexOf(item))){
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getCreate_time1());
            }else {
                helper.getView(R.id.tv_time).setVisibility(View.GONE);
            }
            // The red dot stays visible while is_read is 0.
            helper.setVisible(R.id.iv_red, item.is_read()==0);
        }
    }
}
