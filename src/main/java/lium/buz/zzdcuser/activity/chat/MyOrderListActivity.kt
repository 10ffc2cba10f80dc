/*
 * Shows the user's orders in a paged, pull-to-refresh list filtered by three tabs, and opens an
 * order's chat on tap. The tabs, an incoming intent and the refresh control each set orderType and
 * page, then call getDataList. Its response goes to setListData, which replaces or extends the
 * adapter's rows and advances page. A long press on a deletable order asks for confirmation and
 * posts a delete request; on success it drops the row and shows a dialog that closes itself after
 * one second. initRecyclerView must run before any response arrives, since adapter is lateinit.
 */
package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_myorderlist.*
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.adapter.MyOrderListAdapter
import lium.buz.zzdcuser.bean.MyOrderResultBean
import lium.buz.zzdcuser.utils.TabEntity

class MyOrderListActivity : BaseActivity(), OnTabSelectListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    private val mTabEntities = ArrayList<CustomTabEntity>()
    var index = 0
    /**
     * The next page to request. setListData raises it after every response, so load-more can fetch
     * the following page without its own counter.
     */
    private var page=1
    private var orderType=0//0全部 1进行中 2已完成
    var mEmptyView:View?=null
    lateinit var adapter: MyOrderListAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_myorderlist
    }

    override fun initView(savedInstanceState: Bundle?) {
        // orderType also serves as the tab index passed to setCurrentTab, so values 0 to 2 match
        // the three tabs in order.
        orderType=intent.getIntExtra("orderType",0)
        setTitleWithBack("闪电对话")
        val strings = arrayOf("全部", "进行中", "已完成")
        for (i in strings.indices) {
            mTabEntities.add(TabEntity(strings[i],0,0))
        }
        tl_6.setTabData(mTabEntities)
        tl_6.setOnTabSelectListener(this)
        initRecyclerView()
        tl_6.setCurrentTab(orderType)
        page=1
        getDataList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent keeps the current filter, but the first page is still reloaded.
        if(intent!=null){
            orderType=intent.getIntExtra("orderType", 0)
            tl_6.setCurrentTab(orderType)
        }
        page=1
        getDataList()
    }

    override fun onTabSelect(position: Int) {
        // Page is reset before fetching so that setListData clears the previous filter's rows
        // instead of appending to them.
        page=1
        when (position) {
            0 ->
                //全部
                orderType=0
            1 ->
                //进行中
                orderType=1
            2 -> //已完成
                orderType=2
            else -> {
            }
        }
        getDataList()
    }

    override fun onTabReselect(position: Int) {
    }

    fun initRecyclerView(){
        adapter = MyOrderListAdapter()
        val linearlayoutmanager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearlayoutmanager
        recyclerView.adapter = adapter
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.view_list_nodata, null, false)
            mEmptyView?.run {
                val emtyy = this.findViewById<TextView>(R.id.tvEmpty)
                emtyy?.run {
                    this.text="订单没数据，赶紧下单去~"
                }
            }
        adapter.setEmptyView(mEmptyView)
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        adapter.onItemClickListener=this
        adapter.onItemLongClickListener=this
        // Refresh resets page to 1 so the response replaces the list. Load-more keeps page, which
        // already points past the last page loaded.
        refreshLayout.setOnRefreshListener {
            page = 1
            getDataList()
        }
        refreshLayout.setOnLoadMoreListener {
            getDataList()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.run {
            // The cast assumes every item in adapter.data is a MyOrderResultBean.
            val orderBean=adapter.data[position] as MyOrderResultBean
            startActivity(Intent(this@MyOrderListActivity, ChatActivity::class.java).apply {
                this.putExtra("order_id",orderBean.order_id)
            })
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        adapter?.run {
            //删除订单
            var orderBean=adapter.data[position] as MyOrderResultBean
            // Only status 2 or 10 and above offers deletion. Other orders fall through to return
            // false.
            if(orderBean.status==2||orderBean.status>=10){

                val dialog: AlertDialog = AlertDialog.Builder(this@MyOrderListActivity).create()
                dialog.window.setBackgroundDrawableResource(android.R.color.transparent)

                dialog.setView(View.inflate(this@MyOrderListActivity, R.layout.dialog_delete_order, null))


                dialog.show()
                // Buttons are looked up after show(), once the dialog's content view is in place.
                // Both lookups are null-checked.
                val tvCancel=dialog.findViewById<TextView>(R.id.tvCancel)
                tvCancel?.run {
                    this.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                val tvDelete=dialog.findViewById<TextView>(R.id.tvDelete)
                tvDelete?.run {
                    this.setOnClickListener {
                        delOrderItem(orderBean)
                        dialog.dismiss()
                    }
                }
                // Consumed, so the press does not also open the order's chat.
                return true
            }

        }
        return false
    }


    fun showDeleteSuccess(){
        val dialog: AlertDialog = AlertDialog.Builder(this@MyOrderListActivity).create()
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.setView(View.inflate(this@MyOrderListActivity, R.layout.dialog_delete_order_success, null))
        dialog.show()
        // With cancelling turned off, the timer below is the only thing that closes this dialog,
        // 1000 ms after it is shown.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val timer= Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dialog.dismiss()
            }
        },1000)
    }

    /**
     * 删除订单
     */
    fun delOrderItem(orderBean: MyOrderResultBean) {
        val map = HashMap<String, Any?>()
        // The id is sent as a string and t_type as it stands.
        map["id"] = orderBean.id.toString()
        map["t_type"] = orderBean.t_type
        postData("user_api/order/order_del", map, object : DialogCallback<SimpleResponse>(this@MyOrderListActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                // Code 100 means the delete succeeded. Any other code leaves the row in place and
                // shows the server's message.
                if (response.body().code == 100) {
                    // The row is removed by the bean captured at long-press time, not by position.
                    adapter.data.remove(orderBean)
                    adapter.notifyDataSetChanged()
                    showDeleteSuccess()
                }else{
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    /**
     * 获取数据列表
     */
    fun getDataList() {
        val map = HashMap<String, Any?>()
        map["type"] = orderType.toString()
        map["page"] = page.toString()
        // Each request asks for 10 orders.
        map["pagesize"] = 10.toString()
        postData("user_api/order/get_order_list", map, object : DialogCallback<ResponseBean<List<MyOrderResultBean>>>(this@MyOrderListActivity) {
            override fun onSuccess(response: Response<ResponseBean<List<MyOrderResultBean>>>) {
                // data may be null; setListData treats null the same as an empty list.
                this@MyOrderListActivity.setListData(response.body().data)
            }
        })
    }

    private fun setListData(list: List<MyOrderResultBean>?) {
        // On page 1, old rows are cleared first, so a refresh shows only the fresh page.
        if (page == 1) {
                adapter.data.clear()
        }
        // An empty or null page marks load-more as finished with no more data and leaves the rows
        // unchanged.
        if (list == null || list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            adapter.data.addAll(list)
        }
        // Both finish calls run whichever action started the request, so neither indicator stays
        // spinning.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.notifyDataSetChanged()
        // Page advances even after an empty response; for example, if page 3 returns nothing, page
        // becomes 4.
        page++
    }
}
