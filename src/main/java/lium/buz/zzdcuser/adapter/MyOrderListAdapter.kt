/*
 * Binds each MyOrderResultBean to one item_myorder row. convert fills in the time, addresses,
 * avatar and order id, and turns the integer type and status codes into fixed labels. The status
 * labels depend on the type, and type 3 uses its own table. A private helper builds a horizontal
 * member list from user_list.
 */
package lium.buz.zzdcuser.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.MyOrderResultBean

class MyOrderListAdapter : BaseQuickAdapter<MyOrderResultBean, BaseViewHolder>(R.layout.item_myorder) {
    override fun convert(helper: BaseViewHolder?, item: MyOrderResultBean?) {
        // Both arguments are force-unwrapped, so a null holder or item throws
        // NullPointerException.
        helper!!.setText(R.id.tvTime, item!!.receive_time)
        helper.setText(R.id.place_address, item.place_address)
        // TextUtils.isEmpty is true for both null and empty. Both branches set visibility because
        // RecyclerView reuses row views, which would otherwise keep the previous item's state.
        if(!TextUtils.isEmpty(item.target_address)){
            helper.setText(R.id.target_address, item.target_address)
            helper.getView<View>(R.id.target_address).visibility=View.VISIBLE
        }else{
            helper.getView<View>(R.id.target_address).visibility=View.GONE
        }
        // The default head drawable shows while Glide loads headimg into the tv_ask image view.
        val options= RequestOptions()
        options.placeholder(R.drawable.ic_default_head)
        Glide.with(mContext).load(item.headimg).apply(options).into(helper.getView<ImageView>(R.id.tv_ask))
        // Types outside 1 to 5 set no text, so the reused view keeps its old label.
        when (item.type) {
            1 -> helper.setText(R.id.order_type_name, "出租车")
            2 -> helper.setText(R.id.order_type_name, "代个驾")
            3 -> helper.setText(R.id.order_type_name, "拼个车")
            4 -> helper.setText(R.id.order_type_name, "跑腿")
            5 -> helper.setText(R.id.order_type_name, "商超")
        }
        helper.setText(R.id.tvOrderId, item.order_id)
        // Type 3 has its own status table: status 4 reads differently and 6 to 8 get no label. For
        // example, type 3 with status 7 leaves tv_order_status unchanged, while type 5 with status
        // 7 sets it.
        if(item.type==3){
            when (item.status) {
                //订单状态
                1 -> helper.setText(R.id.tv_order_status, "未抢单")
                2 -> helper.setText(R.id.tv_order_status, "已取消")
                3 -> helper.setText(R.id.tv_order_status, "已接单")
                4 -> helper.setText(R.id.tv_order_status, "等待司机接驾")
                5 -> helper.setText(R.id.tv_order_status, "已上车")
                9 -> helper.setText(R.id.tv_order_status, "到达目的地")
                10 -> helper.setText(R.id.tv_order_status, "已完成")
                11 -> helper.setText(R.id.tv_order_status, "已退款")
            }

        }else {
            when (item.status) {
                //订单状态
                1 -> helper.setText(R.id.tv_order_status, "未抢单")
                2 -> helper.setText(R.id.tv_order_status, "已取消")
                3 -> helper.setText(R.id.tv_order_status, "已接单")
                4 -> helper.setText(R.id.tv_order_status, "到达地点")
                5 -> helper.setText(R.id.tv_order_status, "已上车")
                6 -> helper.setText(R.id.tv_order_status, "到达商店地点")
                7 -> helper.setText(R.id.tv_order_status, "已取到货")
                8 -> helper.setText(R.id.tv_order_status, "配送中")
                9 -> helper.setText(R.id.tv_order_status, "到达目的地")
                10 -> helper.setText(R.id.tv_order_status, "已完成")
                11 -> helper.setText(R.id.tv_order_status, "已退款")
            }
        }

    }
    /**
     * Each call makes a new GroupMemberListAdapter and attaches it with a horizontal layout. It
     * then fills the adapter from user_list; a null item throws.
     */
    private fun initMemberListView(helper: BaseViewHolder, item: MyOrderResultBean?) {
        val recyclerView = helper.getView<RecyclerView>(com.luck.picture.lib.R.id.recyclerView)
        val memberAdapter = GroupMemberListAdapter()
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = memberAdapter
        memberAdapter.disableLoadMoreIfNotFullPage(recyclerView)
        memberAdapter.addData(item!!.user_list)
        memberAdapter.notifyDataSetChanged()
    }
}
