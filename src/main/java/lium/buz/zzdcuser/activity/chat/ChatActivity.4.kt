package lium.buz.zzdcuser.activity.chat

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import chat.ChatUiHelper
import chat.view.RecordVoiceButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lmlibrary.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.RedPacketSendActivity
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.view.AbastractDragFloatActionButton

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {

    private var mUiHelper: ChatUiHelper? = null
    /**
     * 订单详情
     */
    var orderBean: OrderDetailBean? = null
    var userInfo: UserInfoResultBean? = null
    private val REQUEST_RED_PACKET = 0


    /**
     * Requires orderBean to be non-null. Every branch dereferences it with !!.
     */
    private fun setStutusWidget() {

        //顶部状态
        when (orderBean!!.status) {
            1, 3, 4 -> {
                findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.right_text).text = "取消订单"
                findViewById<TextView>(R.id.right_text).setTextColor(ContextCompat.getColor(this, R.color.color_89b92a))
                findViewById<LinearLayout>(R.id.right_bar).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        cancelOrder()
                    }
                })
            }
            9, 10 -> {
                findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.right_text).text = "发红包"
                findViewById<TextView>(R.id.right_text).setTextColor(ContextCompat.getColor(this, R.color.color_89b92a))
                findViewById<LinearLayout>(R.id.right_bar).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The result returns to this activity under REQUEST_RED_PACKET, which is
                        // 0.
                        startActivityForResult(Intent(this@ChatActivity, RedPacketSendActivity::class.java).putExtra("order_id", orderBean?.order_id), REQUEST_RED_PACKET)
                    }
                })
            }
            else -> {
                findViewById<TextView>(R.id.right_text).visibility = View.INVISIBLE
            }
        }
        //底部状态
        when (orderBean!!.status) {
            2
            -> if (orderBean!!.type == 3) {//拼车订单
                if (!orderBean!!.user_list.isEmpty()) {
                    // A carpool whose only passenger is the logged-in user reads as cancelled. Any
                    // other non-empty list means this user was not part of the carpool. userInfo
                    // must be set before this runs.
                    if (orderBean!!.user_list.size == 1 && userInfo!!.id.toInt() == orderBean!!.user_list[0].uid) {
                        setBottomView("当前订单已取消")
                    } else {
                        setBottomView("您未加入当前拼车订单")
                    }
                } else {
                    setBottomView("当前订单已取消")
                }
            } else {
                setBottomView("当前订单已取消")
            }
            9 -> {
                setBottomView("订单结束，请尽快支付哦")
            }
            10, 11 -> {
                setBottomView("当前订单已结束")
            }
            else -> {
                if (orderBean!!.status == 10) {
                    findViewById<ImageView>(R.id.imgRedPacket).setImageResource(R.drawable.chat_img_money2)
                }
                setBottomView("")
            }
        }

        // && binds tighter than ||, so the safety button shows at status 5 for any order type, or
        // at status 4 only for carpool orders (type 3).
        if (orderBean!!.status == 5 || orderBean?.type == 3 && orderBean!!.status == 4) {
            findViewById<AbastractDragFloatActionButton>(R.id.linSafe).visibility = View.VISIBLE
        } else {
            findViewById<AbastractDragFloatActionButton>(R.id.linSafe).visibility = View.GONE
        }
        if (orderBean!!.type == 3) {//拼车订单
            findViewById<LinearLayout>(R.id.llVoiceCall).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llVoiceCall).visibility = View.VISIBLE
        }

        if (orderBean!!.type == 3) {
            // Share is offered only for carpools below status 4 that have a non-empty target
            // address.
            findViewById<ImageView>(R.id.share).visibility = if (orderBean!!.status < 4 && orderBean!!.target_address.isNotEmpty()) View.VISIBLE else View.GONE
            if (orderBean!!.status < 3) {
                findViewById<ImageView>(R.id.tousu).visibility = View.GONE
            } else {
                // For carpools, the complaint icon also requires the user to be in user_list. For
                // other order types, ccomplaint == 0 alone decides.
                findViewById<ImageView>(R.id.tousu).visibility = if (checkOrderJoin() && orderBean!!.ccomplaint == 0) View.VISIBLE else View.GONE
            }
        } else {
            if (orderBean!!.status < 3) {
                findViewById<ImageView>(R.id.tousu).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.tousu).visibility = if (orderBean!!.ccomplaint == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 订单取消或完成布局
     */
    private fun setBottomView(state: String) {
        // An empty state means the chat stays open: the input panel is shown and controls are
        // enabled. Any text replaces the input panel with that message and disables the controls.
        if (TextUtils.isEmpty(state)) {
            findViewById<LinearLayout>(R.id.talk_bottom_panel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llStateBottom).visibility = View.GONE
            mUiHelper?.setControl(true)
        } else {
            findViewById<LinearLayout>(R.id.talk_bottom_panel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llStateBottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvState).text = state
            mUiHelper?.hideBottomLayout()
            mUiHelper?.setControl(false)
        }
    }

    /**
     * 初始化司机信息
     */
    fun initDriverHeader() {

        findViewById<LinearLayout>(R.id.linSfc).visibility = View.GONE
        if (!TextUtils.isEmpty(orderBean!!.driver_name)) {
            findViewById<LinearLayout>(R.id.driver_info_panel).visibility = View.VISIBLE
            displayImage(orderBean?.headimg, R.drawable.ic_default_head, findViewById<QMUIRadiusImageView>(R.id.target_user_head))
            findViewById<TextView>(R.id.target_user_name).text = orderBean?.driver_name
            findViewById<TextView>(R.id.target_chepai).text = orderBean?.car_number
            // Status 2 or 10 and above shows the rating link. Every other status shows the
            // location link plus the tips.
            if (orderBean!!.status >= 10 || orderBean!!.status == 2) {
                findViewById<TextView>(R.id.show_car_actualtime).text = "查看司机评分"
            } else {
                findViewById<TextView>(R.id.show_car_actualtime).text = "查看司机位置"
                showTips()
            }
        } else {
            findViewById<LinearLayout>(R.id.driver_info_panel).visibility = View.GONE
        }
    }

    /**
     * 检查登录用户是否在当前订单的乘客列表中
     */
    private fun checkOrderJoin(): Boolean {
        var isOrderJoined = false
        for (item in orderBean!!.user_list) {
            // Does not stop at the first match. The result is true if any passenger uid equals the
            // logged-in user's id, and false for an empty list.
            isOrderJoined = isOrderJoined or (userInfo!!.id.toInt() == item.uid)
        }
        return isOrderJoined
    }

}
