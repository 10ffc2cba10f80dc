/*
 * Lists the orders in progress, labeling each row by the kind of order and drawing a divider under
 * every row except the last.
 */
package lium.buz.zzdcuser.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.OrderProcessDataBean;

public class OrderingAdapter extends BaseQuickAdapter<OrderProcessDataBean, BaseViewHolder> {

    public OrderingAdapter(@Nullable List<OrderProcessDataBean> data) {
        super(R.layout.item_dialog_ordering, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderProcessDataBean bean) {
        String type = "";
        // An order id containing "WYJ" gets the penalty-order label whatever its type. Otherwise
        // type 1 to 3 picks the label, and any other type leaves it blank.
        if (bean.getOrder_id().contains("WYJ")){
            type = "违约金订单";
        }else {
            switch (bean.getType()){
                case 1:
                    type = "出租车订单";
                    break;
                case 2:
                    type = "代个驾订单";
                    break;
                case 3:
                    type = "拼个车订单";
                    break;
                default:
                    break;
            }
        }
        baseViewHolder.setText(R.id.tvType, type);

        Log.i("OrderingAdapter", bean.getOrder_id());

        // The last row is found with indexOf, a linear search by equals. The row whose bean
        // matches the list's final element hides its divider.
        baseViewHolder.getView(R.id.vLine).setVisibility(mData.indexOf(bean) == mData.size() - 1?View.GONE:View.VISIBLE);
    }
}
