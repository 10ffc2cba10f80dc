/*
 * Shows an optional carpool order card taken from the intent extra order. On publish it sends the
 * typed text, the user's id and the order's id to the share endpoint, and closes the screen when
 * the server reports code 100. Without an order the card is hidden.
 */
package lium.buz.zzdcuser.activity.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.OrderDetailBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;

public class XianQuanShareActivity extends BaseActivity {

    @BindView(R.id.etPublish)
    EditText etPublish;
    @BindView(R.id.clCarpool)
    ConstraintLayout clCarpool;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    UserInfoResultBean userInfo;
    OrderDetailBean orderInfo;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        orderInfo = (OrderDetailBean) getIntent().getSerializableExtra("order");
        setTitleWithBack("发布线圈");
        userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        if (orderInfo != null) {
            clCarpool.setVisibility(View.VISIBLE);
            // People counted are the order's count plus its joined users, and surplusNum is 4
            // minus that plus 1. For example, count 1 with two users gives 3 people and 2
            // remaining.
            int peopleNum = Integer.valueOf(orderInfo.getCount()) + orderInfo.getUser_list().size();
            int surplusNum = 4 - peopleNum + 1;
            tvTitle.setText("还差" + surplusNum + "人发车，尽快加入吧~");
            tvAddress.setText(orderInfo.getPlace_address() + "-" + orderInfo.getTarget_address());
            tvTime.setText(orderInfo.getSchedule_time());
            tvPrice.setText(orderInfo.getOrder_price() + "元/人");
        } else {
            clCarpool.setVisibility(View.GONE);
        }
    }

    /**
     * 分享
     */
    @OnClick(R.id.butPublish)
    public void onClick() {
        String content = etPublish.getText().toString().trim();
        // Reads orderInfo.getId(), so the order extra must have been supplied.
        shareCarpool(userInfo.getAid() + "", orderInfo.getId(), content);
    }

    private void shareCarpool(String aid, String orderId, String content) {
        /*
        aid	该用户的id
        order_id	需要加入的拼车订单id
        content	分享内容
         */
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("order_id", orderId);
        params.put("content", content);
        postData("user_api/orderx/coil", params, new DialogCallback<ResponseBean>(this) {
            @Override
            public void onSuccess(Response<ResponseBean> response) {
                // The server's message is shown on both outcomes; only code 100 closes the screen.
                if (response.body().code == 100) {
                    ToastUtils.showToast(response.body().msg);
                    finish();
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianquan_share;
    }

}
