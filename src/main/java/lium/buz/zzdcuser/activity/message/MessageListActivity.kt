/*
 * Lists the user's message categories on one page and opens a category on tap. initView wires the
 * header's right button to the mark-all-read request, builds the list, then loads it; every reload
 * goes through getDataList into setListData. Tapping marks a row read on screen, and the list is
 * fetched again from the server when the category screen returns.
 */
package lium.buz.zzdcuser.activity.message

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_message_list.*
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.adapter.MessageListAdapter
import lium.buz.zzdcuser.bean.MessageBean
import lium.buz.zzdcuser.bean.MessageListBean

class MessageListActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    override fun getLayoutId() = R.layout.activity_message_list
    lateinit var adapter: MessageListAdapter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("系统消息")
        right.text = "全部已读"
        right.setOnClickListener {
            setMessageAllRead()
        }
        initRecyclerView()
        getDataList()
    }

    fun initRecyclerView() {
        adapter = MessageListAdapter()
        val manager = LinearLayoutManager(this@MessageListActivity)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        adapter.setEmptyView(
            LayoutInflater.from(this@MessageListActivity).inflate(R.layout.view_list_nodata, null, false)
        )
        // Paging and pull-to-refresh are off since the whole list comes in one response.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        adapter.onItemClickListener = this
    }


    /**
     * 拉取消息列表
     */
    fun getDataList() {
        // Sends no parameters; only onSuccess touches the list, so a failed request leaves the
        // current rows in place.
        postData("user_api/orderx/messageList", HashMap<String, String>(), object : DialogCallback<ResponseBean<MessageListBean>>(this@MessageListActivity) {
            override fun onSuccess(response: Response<ResponseBean<MessageListBean>>) {
                setListData(response.body().data)
            }
        })
    }

    private fun setMessageAllRead() {
        postData(
            "user_api/orderx/message_all_read",
            HashMap<String, String>(),
            object : DialogCallback<SimpleResponse>(this@MessageListActivity) {
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    // Only a body with code 100 counts as success and triggers a reload; any other
                    // result, including a null response, just shows the server message.
                    if (response != null && response.body() != null && response.body().code == 100) {
                        ToastUtils.showToast(response.body().msg)
                        getDataList()
                    } else {
                        ToastUtils.showToast(response?.body()?.msg)
                    }
                }
            })
    }

    /**
     * 设置消息列表数据
     */
    private fun setListData(messageListBean: MessageListBean) {
        // Builds at most five rows in a fixed order (system, loose, coupon, order, complaint),
        // skipping any null category; if all are null the list is empty and the adapter shows the
        // no-data view.
        val list: ArrayList<MessageBean> = ArrayList()
        if (messageListBean.system != null) {
            list.add(messageListBean.system!!)
        }
        if (messageListBean.loose != null) {
            list.add(messageListBean.loose!!)
        }
        if (messageListBean.coupon != null) {
            list.add(messageListBean.coupon!!)
        }
        if (messageListBean.order != null) {
            list.add(messageListBean.order!!)
        }
        if (messageListBean.complaint != null) {
            list.add(messageListBean.complaint!!)
        }
        // Rows are replaced, not merged, so a reload overwrites the read flags set locally on tap
        // with the server's values.
        adapter.data.clear()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.data.addAll(list)
        refreshLayout.finishLoadMoreWithNoMoreData()
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return, whatever the request or result code, reloads the list so read markers match
        // the server.
        getDataList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter ?: return
        // Throws if the adapter has no data list; the cast assumes each row is a MessageBean, as
        // setListData only adds those.
        adapter.data!!
        val bean = adapter.data[position] as MessageBean
        bean.is_read = 1
        adapter.notifyItemChanged(position)
        val intent = Intent(this@MessageListActivity, MessageCategoryActivity::class.java)
        intent.putExtra("type", bean.type)
        intent.putExtra("title", bean.name)
        startActivityForResult(intent, 100)
        Log.e("点击了消息", bean.name)
    }

}
