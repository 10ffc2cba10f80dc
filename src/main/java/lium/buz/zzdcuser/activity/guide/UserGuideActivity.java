/*
 * Fetches the guide list in one unpaged request and shows each category as a row whose nested list
 * of entries expands and collapses on tap. getGuideList refills mDataList, the same list the
 * ListAdapter was built on, then notifies it, so convert runs once per category. convert builds a
 * ListView adapter over that category's entries, sizes the ListView to fit all of them, and opens
 * each tapped entry in WebActivity. The request starts before the adapter exists; its result is
 * applied later in the callback.
 */
package lium.buz.zzdcuser.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.bean.UserHelpBean;
import lium.buz.zzdcuser.bean.UserHelpResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

/**
 * 功能描述:操作指南列表
 */
public class UserGuideActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Shared with ListAdapter through its constructor, so clearing and refilling this list and
     * then notifying the adapter is how new data reaches the screen.
     */
    private List<UserHelpResultBean> mDataList = new ArrayList<>();
    public ListAdapter mAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;



    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("操作指南");
        getGuideList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListAdapter(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_list_nodata, null, false);
        // Shown whenever mDataList is empty, for example before the response arrives or when the
        // server returns an empty list.
        mAdapter.setEmptyView(view);
        //数据不满一页时关闭加载更多
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);
        // Arguments are left, top, right, bottom, so every row gets only a 20 px gap below it.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 20));


        // Pull-to-refresh and load-more are both off because the whole guide list arrives in one
        // request.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


    }

    private void getGuideList() {
        postData("user_api/site/guideList", null, new DialogCallback<ResponseBean<List<UserHelpResultBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<UserHelpResultBean>>> response) {
                // Only code 100 counts as success; any other code shows the server message and
                // leaves the current list as it is.
                if (response.body().code == 100) {
                    mDataList.clear();
                    mDataList.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guide;
    }



    /**
     * Gives every item the same fixed pixel offsets, whatever its position.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int left, right, top, bottom;

        public SpacesItemDecoration(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }


    public class ListAdapter extends BaseQuickAdapter<UserHelpResultBean, BaseViewHolder> {
        public Context mContext;

        public ListAdapter(Context mContext) {
            super(R.layout.item_user_guide, mDataList);
            this.mContext = mContext;

        }


        @Override
        protected void convert(final BaseViewHolder holder, final UserHelpResultBean item) {
            holder.setText(R.id.tvItemMsgTitle, item.getType_name());
            // The icon depends on an exact match of the type name with "叫车"; any other name gets
            // the other drawable.
            if (TextUtils.equals("叫车", item.getType_name())) {
                holder.setImageDrawable(R.id.ivItemMsg, getResources().getDrawable(R.drawable.ic_driver2));
            } else {
                holder.setImageDrawable(R.id.ivItemMsg, getResources().getDrawable(R.drawable.ic_koala));
            }

            final ListView view = holder.getView(R.id.lv_list);

            // A new adapter over item.getList() is built on every bind, so the nested list always
            // matches the bound category.
            BaseAdapter myAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return item.getList().size();
                }

                @Override
                public Object getItem(int position) {
                    return item.getList().get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the row view the ListView offers and inflates only when there is
                    // none.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guide_list, null);
                    }
                    TextView tvTitle = convertView.findViewById(R.id.tvTitle);

                    tvTitle.setText(item.getList().get(position).getTitle());
                    return convertView;
                }
            };
            view.setAdapter(myAdapter);

            // The nested ListView's height is computed by hand so that it shows all its rows
            // inside the RecyclerView row. Each row is measured and the heights are summed, then a
            // divider is added between each pair of rows. For example, 3 rows of 40 px with 1 px
            // dividers give 120 + 2 = 122 px.
            int totalHeight = 0;

            for (int i = 0, len = myAdapter.getCount(); i < len; i++) {

                View listItem = myAdapter.getView(i, null, view);

                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();

            }
            ViewGroup.LayoutParams params = view.getLayoutParams();

            params.height = totalHeight + (view.getDividerHeight() * (myAdapter.getCount() - 1));

            view.setLayoutParams(params);

            view.setOnItemClickListener(new AdapterView.OnItemClickListener()

            {
                @Override
                public void onItemClick (AdapterView < ? > adapterView, View view,int i, long l){


                    // The ListView has no header rows, so the clicked index maps straight into
                    // item.getList().
                    UserHelpBean helpBean = item.getList().get(i);
                    // The page URL is built by putting the entry's id into a fixed query string,
                    // and the entry title becomes the page title.
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("title", helpBean.getTitle())
                            .putExtra("url", String.format("https://app.example/index.php/user_api/login/about?table=5&id=%s", helpBean.getId())));
                }
            });

            // Rotation 90 means collapsed and 270 means expanded. Every bind resets the row to
            // collapsed, so a recycled row does not keep another category's expanded state.
            final ImageView arrow = holder.getView(R.id.iv_arrow);
            arrow.setRotation(90);
            view.setVisibility(View.GONE);
            // Tapping anywhere on the category row toggles the nested list and flips the arrow to
            // match.
            holder.itemView.setOnClickListener(v ->

            {
                if (view.getVisibility() == View.VISIBLE) {
                    arrow.setRotation(90);
                    view.setVisibility(View.GONE);
                } else {
                    arrow.setRotation(270);
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }


}
