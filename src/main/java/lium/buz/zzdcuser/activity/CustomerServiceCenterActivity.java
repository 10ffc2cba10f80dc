/*
 * Shows the customer service screen: a page of help questions fetched from the server, a control
 * that loads the next page, and rows that open the feedback screen or the phone dialer. initView
 * sets up the list and triggers the first fetch. getQuestionList posts currentPage and, on
 * success, clears and refills mDataList, then refreshes QuestListAdapter, which renders from that
 * same list. currentPage is shared state: each successful fetch advances it, and any failure
 * resets it to 1, so the change-list control steps through the pages in a loop. Tapping a question
 * opens WebActivity on a detail page for that question's id.
 */
package lium.buz.zzdcuser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.about.FeedbackActivity;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.bean.QuestionListBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class CustomerServiceCenterActivity extends BaseActivity {

    @BindView(R.id.ll_change_list)
    LinearLayout llChangeList;
    @BindView(R.id.rv_questions)
    RecyclerView rvQuestions;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * The adapter and the activity share one list instance, and mDataList is cleared and refilled
     * rather than replaced, so the adapter always sees the current data.
     */
    private QuestListAdapter mQuestListAdapter;
    /**
     * Page sent with the next request; it starts at 1 and stays within 1..num once the server
     * reports num pages.
     */
    private int currentPage = 1;
    private List<QuestionListBean.WantBean> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service_center;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("客服中心");

        rvQuestions.setLayoutManager(new LinearLayoutManager(this));

        mQuestListAdapter = new QuestListAdapter(R.layout.item_question_layout, mDataList);
        rvQuestions.setAdapter(mQuestListAdapter);
        // position indexes mDataList directly, which matches the adapter rows because both hold
        // the same list.
        mQuestListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(CustomerServiceCenterActivity.this, WebActivity.class)
                        .putExtra("title", "问题详情")
                        .putExtra("url", "https://share.v3.service.example/index.php/user_api/login/about?table=11&id=" + mDataList.get(position).getId())
                );
            }
        });

        getQuestionList();

    }

    @OnClick({R.id.ll_change_list, R.id.rl_feedback, R.id.rl_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_change_list:
                getQuestionList();
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_phone:
                // The number comes from the stored user info; showDialog handles an empty value
                // with a toast.
                showDialog(UserUtils.getUserInfo(UserInfoResultBean.class).getTelephone());
                break;
        }
    }

    // 获取问题列表
    private void getQuestionList() {
        HashMap<String, String> params = new HashMap<>();
        // The current page is sent under the key limit; its value was computed from the previous
        // successful response.
        params.put("limit", "" + currentPage);
        postData("user_api/iteration/want", params, new DialogCallback<ResponseBean<QuestionListBean>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<QuestionListBean>> response) {
                if (response.body().code == 100) {
                    if(response.body().data != null){
                        // With one page or fewer there is nothing to cycle through, so the control
                        // is hidden and currentPage is left unchanged.
                        if (response.body().data.getNum() <= 1 ) {
                            llChangeList.setVisibility(View.GONE);
                        } else {
                            llChangeList.setVisibility(View.VISIBLE);
                            // Wraps to the next page in a loop: with num = 3, page 1 becomes 2,
                            // page 2 becomes 3, and page 3 becomes 3 % 3 + 1 = 1.
                            currentPage = currentPage % response.body().data.getNum() + 1;
                        }
                        // The old page is dropped before the new one is added, so a null want list
                        // leaves the screen empty rather than stale.
                        mDataList.clear();
                        if (response.body().data.getWant() != null)
                            mDataList.addAll(response.body().data.getWant());
                        mQuestListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-success code restarts paging, so the next tap asks for the first page
                    // again.
                    currentPage = 1;
                    if (!TextUtils.isEmpty(response.body().msg))
                        ToastUtils.showToast(response.body().msg);
                }
            }

            @Override
            public void onError(Response<ResponseBean<QuestionListBean>> response) {
                super.onError(response);
                currentPage = 1;
            }
        });
    }

    // 问题列表Adapter
    private class QuestListAdapter extends BaseQuickAdapter<QuestionListBean.WantBean, BaseViewHolder> {

        public QuestListAdapter(int layoutResId, @Nullable List<QuestionListBean.WantBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionListBean.WantBean item) {
            helper.setText(R.id.tv_question_title, item.getTitle());
            // Hides the divider under the last row; indexOf returns the first element equal to
            // item, so rows are matched by equals.
            helper.setVisible(R.id.vLine, mData.indexOf(item) != mData.size() - 1);
        }
    }

    // 拨打客服电话
    public void showDialog(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("暂未开通客服电话，请耐心等待哦~");
        } else {
            // ACTION_DIAL only fills the number into the dialer, so the user still places the call
            // and no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

}
