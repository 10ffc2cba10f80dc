/*
 * Binds one prize row of a lottery list: the row tag carries the item id, the title and detail
 * show prize and tab, and the draw button appears only for rows without a prize. Taps on that
 * button go to the adapter's child-click listener.
 */
package lium.buz.zzdcuser.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.CheckChouJiangBean

class ChouJiangListAdapter() : BaseQuickAdapter<CheckChouJiangBean, BaseViewHolder>(R.layout.item_luckly) {
    override fun convert(helper: BaseViewHolder?, item: CheckChouJiangBean?) {
        val common_view = helper!!.getView<View>(R.id.ll_jiangpin_bg)
        // A null item or id gives the text "null" here, as Kotlin's toString on a null does; the
        // same holds for the title and detail below.
        common_view.tag = item?.id.toString()
        helper.setText(R.id.jiangpin_title, item?.prize.toString())
        helper.setText(R.id.jiangpin_context, item?.tab.toString())
        val zhizhen = helper.getView<View>(R.id.choujiang_btn)
        // The button is hidden and the prize detail shown on every bind because views are
        // recycled. Only an empty tab or prize hides the detail, and only an empty prize shows the
        // button again.
        zhizhen.visibility = View.GONE
        helper.getView<View>(R.id.jiangpin_context).visibility = View.VISIBLE
        if (TextUtils.isEmpty(item?.tab)) {
            val zhizhen = helper.getView<View>(R.id.jiangpin_context)
            zhizhen.visibility = View.GONE
        }
        if (TextUtils.isEmpty(item?.prize)) {
            val zhizhen = helper.getView<View>(R.id.jiangpin_context)
            zhizhen.visibility = View.GONE

            val zhizhenBtn = helper.getView<View>(R.id.choujiang_btn)
            zhizhenBtn.visibility = View.VISIBLE
            helper.addOnClickListener(R.id.choujiang_btn)
        }
        // A value in 0..5 inclusive is drawn on every bind, so 3, 4 or 5 colour the title red and
        // 0, 1 or 2 green, and the colour can change each time the row is bound again.
        var f = IntRange(0, 5).random()
        if (f > 2) {
            helper.getView<TextView>(R.id.jiangpin_title).setTextColor(ContextCompat.getColor(mContext, R.color.ps_paint_red))
        } else {
            helper.getView<TextView>(R.id.jiangpin_title).setTextColor(ContextCompat.getColor(mContext, R.color.ps_paint_green))
        }
    }

}
