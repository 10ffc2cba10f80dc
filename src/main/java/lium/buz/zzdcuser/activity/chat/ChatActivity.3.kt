package lium.buz.zzdcuser.activity.chat

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import chat.ChatUiHelper
import chat.activity.MsgType
import chat.view.RecordVoiceButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.DriverRatingBean
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.OrderDetailResultBean
import lium.buz.zzdcuser.bean.content.TalkHistoryBean
import lium.buz.zzdcuser.bean.content.czc.CommentTapBean
import lium.buz.zzdcuser.bean.content.czc.TalkCommentBean
import lium.buz.zzdcuser.utils.GuideRecordUtil
import lium.buz.zzdcuser.utils.IAlertDialog

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {

    var mAdapter: ChatAdapter? = null
    private var mUiHelper: ChatUiHelper? = null
    var orderBean: OrderDetailBean? = null
    var ratingList: List<DriverRatingBean>? = null
    var order_id: String = ""
    val talkHistoryBeanList = ArrayList<TalkHistoryBean>()
    private var page: Int = 0//页码
    private var restarDialog: IAlertDialog? = null
    fun showTip_04() {
        var toolTipView: View? = null
        // True for status 3 to 9 on type 1 or 2 orders, or on type 3 orders that have a target
        // address.
        val canTip = (orderBean?.status == 3 || orderBean?.status == 4 || orderBean?.status == 5 || orderBean?.status == 6
                || orderBean?.status == 7 || orderBean?.status == 8 || orderBean?.status == 9)
                && ((orderBean?.type == 1 || orderBean?.type == 2) || (orderBean?.type == 3 && !TextUtils.isEmpty(orderBean?.target_address)))
        if (canTip) {
            toolTipView = when (orderBean?.type) {
                1, 2 -> {
                    findViewById<TextView>(R.id.show_car_actualtime)
                }
                3 -> {
                    if (!TextUtils.isEmpty(orderBean?.target_address)) {
                        findViewById<TextView>(R.id.show_driver_carpool)
                    } else {
                        null
                    }
                }
                else -> null
            }
        }


        // Flag 8 is set before posting, so this tip shows once per install. The post makes
        // showTip_05 run after the view's pending UI work.
        if (toolTipView != null && !GuideRecordUtil.GetFinished(8)) {
            GuideRecordUtil.SetFinished(8)
            toolTipView.post(object : Runnable {
                override fun run() {
                    showTip_05()
                }
            })

            return
        }

        // With no tip view, or with the tip already shown, go straight to the next tip.
        showTip_05()
    }

    fun showTip_05() {
        // Only for type 3 orders with a target address, and only while flag 16 is unset.
        if (orderBean != null && orderBean?.type == 3 && !TextUtils.isEmpty(orderBean?.target_address) &&
                !GuideRecordUtil.GetFinished(16)) {
            GuideRecordUtil.SetFinished(16)
            findViewById<ImageView>(R.id.show_carpool_userlist).post(object : Runnable {
                override fun run() {
                }
            })
        }
    }


    /**
     * 初始化底层导航输入框
     */
    private fun initChatUi() {
        mUiHelper = ChatUiHelper.with(this)
        mUiHelper!!.bindContentLayout(findViewById<LinearLayout>(R.id.llContent))
                .bindBottomLayout(findViewById<RelativeLayout>(R.id.bottom_layout))
                .bindAddLayout(findViewById<LinearLayout>(R.id.llAdd))
                .bindToAddButton(findViewById<ImageView>(R.id.ivAdd))
                .bindAudioBtn(findViewById<RecordVoiceButton>(R.id.btnAudio))
                .bindBottomLayoutListener(object : ChatUiHelper.IBottomLayoutListener {
                    override fun onSetSuccess(i: Int) {

                    }

                    override fun onHeightChanged(i: Int) {

                    }

                    override fun onInvalidTouchClick() {
                    }
                })
    }

    /**
     * 设置聊天页的标题
     */
    private fun initChatTitle() {
        // Types outside 1 to 5 leave the title unchanged.
        when (orderBean!!.type) {
            1 -> setTitleWithBack("闪电对话-出租车")
            //专人代驾
            2 -> setTitleWithBack("闪电对话-代个驾")
            //拼个车
            3 -> {
                // More than one user on a carpool order gets the group-chat title.
                if (orderBean!!.user_list.size > 1) {
                    setTitleWithBack("闪电群聊-拼个车")
                } else {
                    setTitleWithBack("闪电对话-拼个车")
                }
            }
            //拼跑腿
            4 -> {
                // The default errand title is replaced when errand_type is 2 or 3.
                setTitleWithBack("闪电对话-跑腿")
                if (orderBean!!.errand_type == 2) {
                    setTitleWithBack("闪电对话-代买")
                }
                if (orderBean!!.errand_type == 3) {
                    setTitleWithBack("闪电对话-取送件")
                }
            }
            5 -> {
                setTitleWithBack("闪电对话-商超")
            }
        }
    }

    /**
     * 初始化聊天UI页面
     */
    private fun initChatHeader() {
        when {
            // Type 3 gets the carpool header; every other type gets the driver header.
            orderBean!!.type == 3 -> {
                initCarpoolHeader()
            }
            else -> {
                initDriverHeader()
            }
        }
    }

    /**
     * 滚动到底部
     *
     * @param smooth 是否带有动画
     */
    fun scrollToBottom(smooth: Boolean) {
        if (!smooth) {
            // Expects a non-null adapter with at least one item. An empty adapter gives position
            // -1 here.
            findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
        } else {
            findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
    }

    private fun notifyDataChanged(scroll: Boolean) {
        // Deferred to the UI queue. The itemCount check keeps an empty list from scrolling to
        // position -1.
        findViewById<RecyclerView>(R.id.rv_chat_list).post(object : Runnable {
            override fun run() {
                mAdapter!!.notifyDataSetChanged()
                if (scroll && mAdapter!!.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
                }
            }
        })
    }

    fun getOrderInfoByOrderId() {
        Log.e("onMessageReceived", "接收到刷新事件--开始刷新--重新请求订单")
        // Resets paging to the first page, since the whole order is being reloaded.
        page = 1
        var stringMap = HashMap<String, String>()
        stringMap.put("order_id", order_id)
        postData("user_api/order/order_info", stringMap, object : StringCallbackDialog(this) {
            override fun onSuccess(response: Response<String>?) {
                val simpleResponse = Gson().fromJson<SimpleResponse>(response?.body(), SimpleResponse::class.java)
                if (simpleResponse.code == 100) {
                    val resultBean = Gson().fromJson<OrderDetailResultBean>(response?.body(), OrderDetailResultBean::class.java)
                    // Compare the previous status with the fresh one before orderBean is
                    // overwritten below. A change from 1 to 3 closes any open restart dialog, and
                    // for type 1 orders prompts the user to send a location.
                    if (orderBean != null && orderBean?.status == 1 && resultBean.data.status == 3) {
                        if (restarDialog != null) {
                            restarDialog?.dismiss()
                        }
                        if (orderBean?.type == 1) {
                            openOrderPosition("司机接单成功，赶快给司机发个定位吧！")
                        }
                    }
                    // Must stay after the status comparison and before the init calls, which all
                    // read orderBean with !!.
                    orderBean = resultBean.data
                    initChatTitle()
                    initChatHeader()
                    setStutusWidget()
                    checkOrderPush(resultBean.data)
                    updateOrderProcess(resultBean.data)
                    // Ratings are fetched only once, for status 10 and above. That callback then
                    // loads the history, so each branch ends in exactly one history request.
                    if (orderBean!!.status >= 10 && ratingList == null) {
                        getOrderRatingList()
                    } else {
                        getOrderTalkHistory()
                    }
                } else {
                    // Any code other than 100 closes the screen.
                    ToastUtils.showLongToast("获取订单失败")
                    finish()
                }
            }
        })
    }

    fun getOrderInfo_PUSH_TO_DRIVER() {
        var stringMap = HashMap<String, String>()
        stringMap.put("order_id", order_id)
        // A silent refresh with no dialog. It updates only push and progress state, leaving
        // orderBean, the title and the header untouched.
        postData("user_api/order/order_info", stringMap, object : StringCallback() {

            override fun onSuccess(response: Response<String>?) {
                val simpleResponse = Gson().fromJson<SimpleResponse>(response?.body(), SimpleResponse::class.java)
                if (simpleResponse.code == 100) {
                    val resultBean = Gson().fromJson<OrderDetailResultBean>(response?.body(), OrderDetailResultBean::class.java)
                    checkOrderPush(resultBean.data)
                    updateOrderProcess(resultBean.data)
                }
            }
        })
    }

    /**
     * 一键报警
     */
    private fun callPolice() {
        val stringMap = HashMap<String, String>()
        postData("user_api/user/call110", stringMap, object : DialogCallback<ResponseBean<Any>>(this) {
            override fun onSuccess(response: Response<ResponseBean<Any>>?) {
            }
        })

    }

    //==================== 评分相关

    fun getOrderRatingList() {
        val stringMap = HashMap<String, String>()
        // Types 1 to 4 map to "1", type 5 maps to "2", and any other type maps to "3".
        val type = when (orderBean!!.type) {
            1, 2, 3, 4 -> "1"
            5 -> "2"
            else -> "3"
        }
        stringMap.put("type", type)
        postData("user_api/iteration/rating", stringMap, object : DialogCallback<ResponseBean<List<DriverRatingBean>>>(this) {
            override fun onSuccess(response: Response<ResponseBean<List<DriverRatingBean>>>?) {
                if (response?.body() != null && response.body().code == 100) {
                    ratingList = response.body().data
                    // History loads only after ratings arrive. On failure only the toast is shown.
                    getOrderTalkHistory()
                } else {
                    ToastUtils.showToast("获取评价列表失败")
                }
            }
        })
    }

    /**
     * Returns the tags of the first rating whose star matches. For example, star 4 returns that
     * entry's stara. Without ratings or a match, it returns a new empty list.
     */
    fun getStarRatingList(star: Int): List<CommentTapBean> {
        if (ratingList != null) {
            for (i in ratingList!!.indices) {
                if (ratingList!![i].star == star) {
                    return ratingList!![i].stara
                }
            }
        }
        return ArrayList()
    }

    /**
     * 是否已评价
     */
    fun getStarRatingResult(): TalkCommentBean? {
        // Scans from the end so the newest comment-success message wins. Its content is parsed as
        // JSON.
        for (index in (talkHistoryBeanList.size - 1) downTo 0) {
            if (talkHistoryBeanList[index] != null &&
                    talkHistoryBeanList[index].type == MsgType.ORDER_COMMENT_SUCCESS) {
                return Gson().fromJson<TalkCommentBean>(talkHistoryBeanList[index].content, TalkCommentBean::class.java)
            }
        }
        return null
    }
}
