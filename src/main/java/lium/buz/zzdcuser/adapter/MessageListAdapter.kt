/*
 * Binds message category rows: name, time, brief title, an unread dot and an icon picked from the
 * category type.
 */
package lium.buz.zzdcuser.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.MessageBean

class MessageListAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message_detail) {

    override fun convert(helper: BaseViewHolder?, item: MessageBean) {
        helper!!.setText(R.id.tvItemMsgTitle, item.name)
        helper.setText(R.id.tvItemMsgTime, item.create_time)
        helper.setText(R.id.tvItemMsgBrief, item.title)
        // Any is_read other than 1, including 0, shows the unread dot.
        helper.getView<View>(R.id.v_isread).visibility = if (item.is_read == 1) View.GONE else View.VISIBLE
        // Types "1" to "5" each pick an icon; any other type sets none, so a recycled row keeps
        // the previous row's icon.
        when (item.type) {
            "1" -> helper.setImageResource(R.id.ivItemMsg, R.drawable.news_ic_system)
            "2" -> helper.setImageResource(R.id.ivItemMsg, R.drawable.news_ic_money)
            "3" -> helper.setImageResource(R.id.ivItemMsg, R.drawable.news_ic_coupon)
            "4" -> helper.setImageResource(R.id.ivItemMsg, R.drawable.news_ic_unpaid)
            "5" -> helper.setImageResource(R.id.ivItemMsg, R.drawable.news_ic_omplaint)
        }
    }

}
