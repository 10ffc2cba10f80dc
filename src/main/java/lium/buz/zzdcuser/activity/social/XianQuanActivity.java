package lium.buz.zzdcuser.activity.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.callbck.JsonCallbackNoBindContext;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.Interface.OnItemXianQClickListener;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.XianQData;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.utils.KeyboardUtil;

public class XianQuanActivity extends BaseActivity {
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    @BindView(R.id.emptyView)
    View mEmptyView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_fake_remind_xianquan)
    ImageView ivRemind_xianquan;
    XianQuanAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    List<XianQData> dataList = new ArrayList<>();
    UserInfoResultBean userInfo;
    String id,user,uid;
    private String content;


    public int page = 1;
    XianQData.LikeBean likeBean = new XianQData.LikeBean();
    XianQData.CommentBean commentBean = new XianQData.CommentBean();
    int like,pl_position;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianquan;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("线圈");
        getRightIMG().setImageResource(R.drawable.xq_ic_camera);
        getRightIMG().setOnClickListener(v -> {
            startActivity(new Intent(XianQuanActivity.this, XianQuanPublishActivity.class));
        });
        // Read once. Its aid and name are used by every later request in this screen.
        userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        likeBean.setName(userInfo.getName());
        setAdapter();
        findLcountyCircle("" + userInfo.getAid(), "1", page, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the badge updates after returning from other screens.
        requestUnreadXianquan();
    }

    /**
     * 请求是否有未读线圈
     */
    private void requestUnreadXianquan() {
        postData("user_api/iteration/coil_prompt", null, new JsonCallbackNoBindContext<ResponseBean<HashMap<String, Integer>>>() {
            @Override
            public void onSuccess(Response<ResponseBean<HashMap<String, Integer>>> response) {
                // Codes other than 100 leave the badge as it was.
                if (response.body().code == 100) {
                    if (response.body().data != null) {
                        if (response.body().data.get("num") > 0) {
                            ivRemind_xianquan.setVisibility(View.VISIBLE);
                        } else {
                            ivRemind_xianquan.setVisibility(View.GONE);
                        }
                    } else {
                        ivRemind_xianquan.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setAdapter() {
        tvEmpty.setText("暂无新动态哦~");
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerView.setEmptyView(mEmptyView);

        mAdapter = new XianQuanAdapter(this, 1);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {

        });
        lRecyclerView.setOnRefreshListener(() -> {
            // Resetting to 1 makes the response replace the list instead of appending.
            page = 1;
            findLcountyCircle("" + userInfo.getAid(), "1", page, 10);

        });
        lRecyclerView.setOnLoadMoreListener(() -> {
            page++;
            findLcountyCircle("" + userInfo.getAid(), "1", page, 10);
        });

        mAdapter.setOnItemClickListener(new OnItemXianQClickListener() {
            @Override
            public void onItemDelete(View view, int position) {

            }

            @Override
            public void onItemPinglun(View view, int position) {
                id = mAdapter.getDataList().get(position).getId();
                // A plain comment: no reply target left from a reply that was not sent.
                XianQuanActivity.this.user = "";
                XianQuanActivity.this.uid = "";
                int top = view.getHeight() + getCoordinateY(view);
                etComment.requestFocus();
                KeyboardUtil.showSoftInput(XianQuanActivity.this);
                llComment.setVisibility(View.VISIBLE);
                // Waits 300 ms so the soft keyboard has opened and the comment bar has been laid
                // out before its screen Y is read. It then scrolls by (bottom of tapped view) −
                // (bar top − 20). For example, a view bottom of 1500 and a bar top of 1100 scroll
                // the list by 1500 − 1080 = 420 px.
                view.postDelayed(() -> {
                    int barTop = getCoordinateY(llComment);
                    int surplus = barTop - 20;
                    int distance = top - surplus;
                    lRecyclerView.smoothScrollBy(0, distance);

                }, 300);
            }

            @Override
            public void onItemDianZan(View view, int position, int like, int state) {
                // Kept in a field because the like callback reads it after the response. A value
                // of 1 is treated as already liked, so success means unliked.
                XianQuanActivity.this.like = like;
                String id = dataList.get(position).getId();
                setdianzan(id, position, state);
            }

            @Override
            public void onItemOpen(View view, int position, boolean isopen) {
                dataList.get(position).setIsopen(isopen);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onItemComment(View view, int position, String user, String uid,String hint) {
                // The hint shows who is being replied to. user and uid are sent later as bid and
                // buid.
                etComment.setHint(hint);
                id = mAdapter.getDataList().get(position).getId();
                XianQuanActivity.this.user = user;
                XianQuanActivity.this.uid = uid;

                int top = view.getHeight() + getCoordinateY(view);

                etComment.requestFocus();
                KeyboardUtil.showSoftInput(XianQuanActivity.this);
                llComment.setVisibility(View.VISIBLE);
                // Same delayed scroll as the comment button, so the tapped reply sits just above
                // the comment bar.
                view.postDelayed(() -> {
                    int barTop = getCoordinateY(llComment);
                    int surplus = barTop - 20;
                    int distance = top - surplus;
                    lRecyclerView.smoothScrollBy(0, distance);

                }, 300);
            }


        });

        // While the comment bar is open, any touch on the list closes the bar and keyboard.
        // Returning true consumes that touch, so it neither scrolls nor reaches an item.
        lRecyclerView.setOnTouchListener((v, event) -> {
            if (llComment.getVisibility() == View.VISIBLE) {
                llComment.setVisibility(View.GONE);
                KeyboardUtil.hideSoftInput(XianQuanActivity.this);
                return true;
            }
            return false;
        });

    }

    /**
     * 获取y坐标
     */
    final int getCoordinateY(View view) {
        // Both Y values compared in the scroll come from screen coordinates, so their difference
        // is consistent.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    @OnClick({R.id.ivXianQ, R.id.tv_send_comment})
    @Override
    public void onClick(View v) {
        // Read before the switch, for both buttons. Trimming means whitespace-only input is
        // rejected as empty.
        content = etComment.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ivXianQ:
                startActivity(new Intent(this, XianQuanMineActivity.class));
                break;
            case R.id.tv_send_comment:
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入评论内容");
                    return;
                }
                setpinglun(id, user, content, uid);
                break;
        }
    }

    /**
     * 线圈列表接口
     *
     * @param aid      地区id
     * @param type     1
     * @param page     页数
     * @param pagesize 数量
     */
    public void findLcountyCircle(String aid, String type, int page, int pagesize) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("aid", aid);
        paramMap.put("type", type);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("pagesize", String.valueOf(pagesize));
        paramMap.put("user", "1");
        postData("user_api/find/lcounty_circle", paramMap, new DialogCallback<ResponseBean<ArrayList<XianQData>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<ArrayList<XianQData>>> response) {
                // The refresh or load-more indicator is finished whatever the code.
                lRecyclerView.refreshComplete(10);
                if (response.body().code == 100) {
                    // This is the page parameter, not the field. The list keeps the pages before
                    // it, so page 1 replaces the list, the next page appends to it and a page
                    // fetched again replaces its own items.
                    dataList.subList(Math.min((page - 1) * pagesize, dataList.size()), dataList.size()).clear();
                    if (response.body().data != null) {
                        dataList.addAll(response.body().data);
                    }
                    mAdapter.setDataList(dataList);
                    if (response.body().data != null) {
                        // A page shorter than the pagesize of 10 counts as the last one. This must
                        // match the 10 passed on every call.
                        if (response.body().data.size() < 10) {
                            lRecyclerView.setNoMore(true);
                        }
                    }
                    App.getInstance().freshRedDot();
                } else {
                    // The page that failed is asked for again by the next load-more.
                    if (page > 1) {
                        XianQuanActivity.this.page = page - 1;
                    }
                    ToastUtils.showToast(response.body().msg);
                }
            }


        });
    }

    /**
     * 评论接口
     *
     * @param id       动态id
     * @param bid      被评论人id
     * @param content  评论内容
     * @param uid      所对应的评论id
     */
    public void setpinglun(String id, String bid, String content, String uid) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("bid", bid);
        paramMap.put("content", content);
        paramMap.put("buid", uid);
        paramMap.put("user", "1");
        postData("user_api/find/pcounty_circle", paramMap, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    // Clears the reply target, so a later plain comment does not carry the
                    // previous user and uid.
                    user = "";
                    XianQuanActivity.this.uid = "";
                    // Refetches the current page, whose items replace their old copies.
                    findLcountyCircle("" + userInfo.getAid(), "1", page, 10);
                    KeyboardUtil.hideSoftInput(XianQuanActivity.this);
                    llComment.setVisibility(View.GONE);
                    etComment.setText("");
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }


    /**
     * 点赞取消点赞
     *
     * @param id       动态id
     */
    final void setdianzan(String id, int position, int state) {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("user", "1");
        postData("user_api/find/dcounty_circle", paramMap, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    // The local list is updated in place rather than reloaded, and only the
                    // changed row is redrawn.
                    if (like == 1) {
                        int likes = dataList.get(position).getLike_num() - 1;
                        dataList.get(position).setUlike(0);
                        dataList.get(position).setLike_num(likes);
                        for (int i = 0; i < dataList.get(position).getLike().size(); i++) {
                            // Finds the user's own like by name. This is the same name stored in
                            // likeBean during initView.
                            if (dataList.get(position).getLike().get(i).getName().equals(userInfo.getName())) {
                                dataList.get(position).getLike().remove(i);
                            }
                        }
                    } else {
                        int likes = dataList.get(position).getLike_num() + 1;
                        dataList.get(position).setUlike(1);
                        dataList.get(position).setLike_num(likes);
                        // Every item the user likes receives the same likeBean instance.
                        dataList.get(position).getLike().add(likeBean);
                    }
                    mAdapter.notifyItemChanged(position);
                }


                // Shown for every response, success or not.
                ToastUtils.showToast(response.body().msg);


            }


        });
    }

}
