/*
 * Shows the user's wallet balances as a list. The list is fetched once from the server when the
 * screen opens and is filtered to entries that still have time left. Each row's caption depends on
 * the time remaining: dates above three days, a day count above one day, and a live hh:mm:ss
 * countdown under a day. Countdown timers are shared between the adapter and the activity. The
 * adapter creates them and keeps one on each row view, and the activity cancels every one left in
 * mTimers when it is destroyed. A finished countdown removes its item from the list.
 */
package lium.buz.zzdcuser.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.ResponseBean;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.bean.MyWalletBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.utils.DateUtil;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Backing list handed to the adapter. getMyWallet refills it in place, so the adapter and the
     * click handler see the same objects.
     */
    List<MyWalletBean> mDataList = new ArrayList<>();
    /** The countdowns the rows are running, cancelled when the screen is destroyed. */
    private List<CountDownTimer> mTimers = new ArrayList<>();
    private WalletListAdapter mAdapter;
    private UserInfoResultBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleWithBack("我的钱包");
        userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);

        // Pull-to-refresh and load-more are both off, so the list loads only once, from initView.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new WalletListAdapter(mDataList);
        recycler.setAdapter(mAdapter);
        // Only the rule link inside a row is handled. It opens that item's rule page in
        // WebActivity, looked up by the clicked position in mDataList.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.llRule) {
                startActivity(new Intent(WalletActivity.this, WebActivity.class)
                        .putExtra("title", "活动规则")
                        .putExtra("url", mDataList.get(position).getRule_content_url()));
            }
        });
        // The adapter shows this whenever mDataList is empty, including when every returned entry
        // was filtered out.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_message, null, false);
        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText("暂无可用零钱呢，快去下单试试手气吧~");
        mAdapter.setEmptyView(emptyView);

        getMyWallet();
    }

    private void getMyWallet() {
        // Code 100 counts as success. Any other code shows the server message and leaves the list
        // as it was.
        postData("user_api/user/my_wallet", null, new DialogCallback<ResponseBean<List<MyWalletBean>>>(this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<MyWalletBean>>> response) {
                if (response.body().code == 100) {
                    // The list is cleared before refilling so a repeat call does not duplicate
                    // rows. A null or empty data list leaves the screen showing the empty view.
                    mDataList.clear();
                    if (response.body().data != null && response.body().data.size() > 0) {
                        for (int i = 0; i < response.body().data.size(); i++) {
                            // Entries whose ex_time is zero or negative are dropped, so only
                            // entries with time left reach the adapter.
                            if (response.body().data.get(i).getEx_time() > 0) {
                                mDataList.add(response.body().data.get(i));
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops every countdown still registered, so no timer keeps ticking against the rows after
        // the screen is gone.
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private class WalletListAdapter extends BaseQuickAdapter<MyWalletBean, BaseViewHolder> {

        public WalletListAdapter(@Nullable List<MyWalletBean> data) {
            super(R.layout.item_wallet_new, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MyWalletBean item) {
            helper.setText(R.id.tvName, item.getName());
            helper.setText(R.id.tvMoney, item.getPrice());
            helper.addOnClickListener(R.id.llRule);

            // a recycled row may still carry the countdown of its previous item
            CountDownTimer previousTimer = (CountDownTimer) helper.itemView.getTag();
            if (previousTimer != null){
                previousTimer.cancel();
                mTimers.remove(previousTimer);
            }
            // ex_time is a count of seconds, since the countdown multiplies it by 1000. Above
            // 259200 (three days) the caption shows the claim and end dates, above 86400 it shows
            // whole days left, and above zero it starts a countdown. For example, 200000 seconds
            // falls in the second branch and shows 200000 / 86400 = 2 days.
            if (item.getEx_time() > 259200) {
                // create_time and end_time arrive as strings and are parsed with Long.decode
                // before being formatted as month and day.
                helper.setText(R.id.tvTips, DateUtil.getDateToString(Long.decode(item.getCreate_time()), "MM月dd日") + "领取，" +
                        DateUtil.getDateToString(Long.decode(item.getEnd_time()), "MM月dd日") + "到期");
            } else if (item.getEx_time() > 24 * 60 * 60) {
                helper.setText(R.id.tvTips, DateUtil.getDateToString(Long.decode(item.getCreate_time()), "MM月dd日") + "领取，还有" +
                        item.getEx_time() / (24 * 60 * 60) + "天过期啦！");
            } else if (item.getEx_time() > 0) {
                // Runs for the remaining seconds and ticks once a second. Because it starts at
                // bind time, every rebind of the row starts a fresh timer after the old one is
                // cancelled above.
                CountDownTimer countDownTimer = new CountDownTimer(item.getEx_time() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The item keeps the time left, so a rebind of its row counts on from here.
                        item.setEx_time(millisUntilFinished / 1000);
                        // Splits the remaining time into hours, minutes and seconds. For example,
                        // 3725000 ms gives s = 3725, hour 1, minute 2 and s 5, shown as 01:02:05.
                        int s = (int) millisUntilFinished / 1000;
                        int hour = s / 3600;
                        int minute = s % 3600 / 60;
                        s = s % 60;
                        String time = String.format("%02d:%02d:%02d", hour, minute, s);
                        helper.setText(R.id.tvTips, DateUtil.getDateToString(Long.decode(item.getCreate_time()), "MM月dd日") + "领取，"
                                + "还有(" + time + ")过期啦！");
                    }

                    @Override
                    public void onFinish() {
                        // The position is looked up at finish time because earlier removals can
                        // shift it. If the item is no longer in the list, as after a refill, the
                        // removal changes nothing and the notification is skipped.
                        int position = mAdapter.mData.indexOf(item);
                        mAdapter.mData.remove(item);
                        if (position >= 0) {
                            mAdapter.notifyItemRemoved(position);
                        }
                    }
                }.start();
                // Tagging the row with its timer lets the next bind of this recycled view find and
                // cancel it.
                helper.itemView.setTag(countDownTimer);
                // Registered so onDestroy can cancel it. The cancel on rebind removes it again,
                // keeping cancelled timers out of the list.
                mTimers.add(countDownTimer);
            } else {
                // Reached when ex_time is zero or less.
                helper.setText(R.id.tvTips, DateUtil.getDateToString(Long.decode(item.getCreate_time()), "MM月dd日") + "领取，" + "已过期啦！");
            }
        }
    }
}
