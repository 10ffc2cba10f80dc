/*
 * Lists the signed-in user's own posts with XianQuanAdapter in mode 2 and answers its callbacks.
 * Pages of 10 come from lcounty_circle with the user's aid and type "2". Refresh resets page to 1,
 * load-more raises it, and each reply replaces that page's slice of dataList. Likes and deletes
 * post to their own endpoints and, on code 100, patch dataList in place. Comments use one input
 * bar: onItemPinglun or onItemComment stores the post id and reply ids in id, user and uid,
 * onClick sends them through setpinglun, and a successful send reloads the current page. initView
 * must run first so that userInfo and likeBean are set.
 */
package lium.buz.zzdcuser.activity.social;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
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
import lium.buz.zzdcuser.utils.IAlertDialog;
import lium.buz.zzdcuser.utils.KeyboardUtil;

/**
 * 线圈_我的
 **/
public class XianQuanMineActivity extends BaseActivity {


    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    @BindView(R.id.emptyView)
    View mEmptyView;
    /**
     * Created in mode 2, so rows show the delete button and status badge.
     */
    XianQuanAdapter mAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianquan_mine;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("我的线圈");
        // Read once; its name is put on likeBean, which is added to a post's like list after a
        // like, and the same name is matched when a like is removed.
        userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        likeBean.setName(userInfo.getName());
        setAdapter();
        // Loads page 1, since page starts at 1.
        findLcountyCircle(userInfo.getAid() + "", "2", page, 10);
    }


    UserInfoResultBean userInfo;

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @SuppressLint("ClickableViewAccessibility")
    public void setAdapter() {
        lRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // LRecyclerView shows mEmptyView while the list has no items.
        lRecyclerView.setEmptyView(mEmptyView);
        mAdapter = new XianQuanAdapter(this,2);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Row taps are deliberately ignored; the actions come through mAdapter's own listener.
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {

        });
        //刷新监听
        lRecyclerView.setOnRefreshListener(() -> {
            // Restarting at page 1 makes the reply clear dataList from index 0.
            page = 1;
            findLcountyCircle(userInfo.getAid() + "", "2", page, 10);

        });
        lRecyclerView.setOnLoadMoreListener(() -> {
            // Raised before the request; a reply with a code other than 100 lowers it again.
            page++;
            findLcountyCircle(userInfo.getAid() + "", "2", page, 10);
        });
        mAdapter.setOnItemClickListener(new OnItemXianQClickListener() {
            @Override
            public void onItemPinglun(View view, int position) {
                // Keeps the post id for setpinglun when the comment is sent, with no reply target
                // left from a reply that was not sent.
                id = mAdapter.getDataList().get(position).getId();
                XianQuanMineActivity.this.user = "";
                XianQuanMineActivity.this.uid = "";
                // y1 is the bottom edge of the tapped view on screen. After 300 ms the bar's top
                // is read and the list scrolls by y1 - (top - 20). Example: y1 900 and bar top 700
                // give yy 680 and a scroll of 220 px, which puts the view's bottom 20 px above the
                // bar.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                int y1 = y + view.getHeight();
                etComment.requestFocus();
                KeyboardUtil.showSoftInput(XianQuanMineActivity.this);
                llComment.setVisibility(View.VISIBLE);
                view.postDelayed(() -> {
                    int yy = getCoordinateY(XianQuanMineActivity.this.llComment) - 20;
                    lRecyclerView.smoothScrollBy(0, y1 - yy);
                }, 300);
            }

            @Override
            public void onItemDianZan(View view, int position, int like, int liksize) {
                // Stored in a field so that setdianzan's reply can tell whether this was a like or
                // an unlike.
                XianQuanMineActivity.this.like = like;
                String id = dataList.get(position).getId();
                setdianzan(id, position);
            }

            @Override
            public void onItemDelete(View view, int position) {
                String id = dataList.get(position).getId();
                // The delete runs only if the user confirms the dialog.
                showDialogDelete(id, position);
            }

            @Override
            public void onItemOpen(View view, int position, boolean isOpen) {
                // Stores the expand flag on the post and rebinds only that row.
                dataList.get(position).setIsopen(isOpen);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onItemComment(View view, int position, String user, String uid,String hint) {
                // The hint names the person being replied to, as built by the adapter.
                etComment.setHint(hint);
                id = mAdapter.getDataList().get(position).getId();
                // These become bid and buid in setpinglun.
                XianQuanMineActivity.this.user = user;
                XianQuanMineActivity.this.uid = uid;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                int y1 = y + view.getHeight();
                etComment.requestFocus();
                KeyboardUtil.showSoftInput(XianQuanMineActivity.this);
                llComment.setVisibility(View.VISIBLE);
                view.postDelayed(() -> {
                    int yy = getCoordinateY(XianQuanMineActivity.this.llComment) - 20;
                    lRecyclerView.smoothScrollBy(0, y1 - yy);
                }, 300);
            }
        });

        // While the bar is open, a touch on the list closes it and hides the keyboard. Returning
        // true consumes that touch, so it does not also scroll or tap the list.
        lRecyclerView.setOnTouchListener((v, event) -> {
            if (llComment.getVisibility() == View.VISIBLE) {
                llComment.setVisibility(View.GONE);
                KeyboardUtil.hideSoftInput(XianQuanMineActivity.this);
                return true;
            } else {
                return false;
            }
        });
    }

    XianQData.CommentBean commentBean = new XianQData.CommentBean();
    /**
     * 当前第几页
     */
    public int page = 1;
    /**
     * id is the post that gets the comment. user and uid are the reply target, or empty strings
     * for a top-level comment.
     */
    String id;
    String user;
    String uid;
    private String content;
    XianQData.LikeBean likeBean = new XianQData.LikeBean();

    @OnClick(R.id.tv_send_comment)
    @Override
    public void onClick(View view) {
        // Trimmed first, so input made only of whitespace counts as empty and is rejected.
        content = etComment.getText().toString().trim();
        if (view.getId() == R.id.tv_send_comment) {

            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("请输入评论内容");
                return;
            }
            setpinglun(id, user, content, uid);
        }
    }

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    int pl_position;

    /**
     * 获取坐标 Y
     *
     * @param view view
     * @return int
     */
    final int getCoordinateY(View view) {
        // Returns the view's top edge in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 弹出删除确认框
     *
     * @param id
     */
    final void showDialogDelete(String id, int position) {
        // setdelete runs only from the positive button; cancelling changes nothing.
        new IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
                .setTitle("提示").setMessage("确定删除？")
                .setPositiveMsg("确认").setNegativeMsg("取消")
                .setPositiveOnClickListener((dialog, which) -> setdelete(id, position))
                .show();
    }


    List<XianQData> dataList = new ArrayList<>();

    /**
     * 查询线圈数据
     *
     * @param aid
     * @param type
     * @param page
     * @param pagesize
     */
    public void findLcountyCircle(String aid, String type, int page, int pagesize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        // The request always sends user "1".
        params.put("user", "1");
        postData("user_api/find/lcounty_circle", params, new DialogCallback<ResponseBean<ArrayList<XianQData>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<ArrayList<XianQData>>> response) {
                // Tells the list the page size so it can end the refresh or load-more state, whatever
                // the code.
                lRecyclerView.refreshComplete(10);
                if (response.body().code == 100) {
                    // page is the parameter sent with this request, not the field. The pages before
                    // it stay, so a page fetched again replaces its own items.
                    dataList.subList(Math.min((page - 1) * pagesize, dataList.size()), dataList.size()).clear();
                    if (response.body().data != null) {
                        dataList.addAll(response.body().data);
                    }
                    mAdapter.setDataList(dataList);
                    // A page shorter than 10, or none, is the last one.
                    if (response.body().data == null || response.body().data.size() < 10) {
                        lRecyclerView.setNoMore(true);
                    }
                    // Called only after a successful load.
                    App.getInstance().freshRedDot();
                } else {
                    // The page that failed is asked for again by the next load-more.
                    if (page > 1) {
                        XianQuanMineActivity.this.page = page - 1;
                    }
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    int like;

    /**
     * 更改点赞状态
     *
     * @param id
     * @param position
     */
    final void setdianzan(String id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("user", "1");
        postData("user_api/find/dcounty_circle", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    // like 1 means the post was liked, so this call unliked it: the count drops by
                    // one and like entries with the user's name are removed. Otherwise the count
                    // rises and the shared likeBean is appended.
                    if (like == 1) {
                        int like_num = dataList.get(position).getLike_num() - 1;
                        dataList.get(position).setUlike(0);
                        dataList.get(position).setLike_num(like_num);
                        for (int i = 0; i < dataList.get(position).getLike().size(); i++) {
                            if (dataList.get(position).getLike().get(i).getName().equals(userInfo.getName())) {
                                dataList.get(position).getLike().remove(i);
                            }
                        }
                    } else {
                        int like_num = dataList.get(position).getLike_num() + 1;
                        dataList.get(position).setUlike(1);
                        dataList.get(position).setLike_num(like_num);
                        dataList.get(position).getLike().add(likeBean);
                    }
                    // Rebinds only the changed row.
                    mAdapter.notifyItemChanged(position);
                }
                // The server message is shown whether or not the toggle succeeded.
                ToastUtils.showToast(response.body().msg);
            }
        });
    }

    /**
     * 删除线圈
     *
     * @param id
     * @param position
     */
    private void setdelete(String id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        postData("user_api/find/del_county_circle", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    // Removed from both lists by the position captured when the dialog opened.
                    dataList.remove(position);
                    mAdapter.remove(position);
                }
                ToastUtils.showToast(response.body().msg);
            }
        });
    }

    /**
     * 评论
     * @param id 线圈id
     * @param user 被评论的用户id
     * @param content 内容
     * @param uid 回复评论的用户id
     */
    public void setpinglun(String id, String user, String content, String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // bid and buid are empty strings for a top-level comment.
        params.put("bid", user);
        params.put("content", content);
        params.put("buid", uid);
        params.put("user", "1");
        postData("user_api/find/pcounty_circle", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                if (response.body().code == 100) {
                    // Clears the reply target so that the next send is a top-level comment unless
                    // a reply is chosen again.
                    XianQuanMineActivity.this.user = "";
                    XianQuanMineActivity.this.uid = "";
                    // Reloads the current page, whose items replace their old copies, to show the
                    // new comment.
                    findLcountyCircle(userInfo.getAid() + "", "2", page, 10);
                    KeyboardUtil.hideSoftInput(XianQuanMineActivity.this);
                    llComment.setVisibility(View.GONE);
                    // The text is cleared, but the hint is left as the last reply prompt.
                    etComment.setText("");
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }


}
