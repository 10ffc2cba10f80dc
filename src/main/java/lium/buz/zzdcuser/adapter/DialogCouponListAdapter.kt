/*
 * Binds rows of coupon items: an item with id "0" shows the coupon_use_no view, and any other item
 * shows its amount, minimum spend and expiry date instead.
 */
package lium.buz.zzdcuser.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.OrderPayMsgResultBeanDiscount

class DialogCouponListAdapter() :
    BaseQuickAdapter<OrderPayMsgResultBeanDiscount, BaseViewHolder>
(R.layout.item_dialog_coupon) {
    override fun convert(helper: BaseViewHolder?, item: OrderPayMsgResultBeanDiscount?) {
        item!!
        if (TextUtils.equals(item.id,"0")) {
            helper!!.getView<View>(R.id.coupon_use_no).visibility = View.VISIBLE
            helper.getView<View>(R.id.coupon_use).visibility = View.GONE
        } else {
            helper!!.getView<View>(R.id.coupon_use_no).visibility = View.GONE
            helper.getView<View>(R.id.coupon_use).visibility = View.VISIBLE
            helper.setText(R.id.minus_money,item.minus_money)
            helper.setText(R.id.min_amount,"满" + item.min_amount + "使用")
            // end_time must be a numeric string; toLong throws otherwise.
            helper.setText(R.id.end_time,"有效期至：" + convertToTime(item.end_time.toLong()))
        }
    }
    /**
     * Treats time as epoch milliseconds and formats it in the device's default time zone, so 0
     * gives 1970-01-01 when that zone is UTC; a fresh formatter is built on each call.
     */
    fun convertToTime(time:Long):String{
        val sw = SimpleDateFormat("yyyy-MM-dd")
        return  sw.format(Date(time))
    }
}
