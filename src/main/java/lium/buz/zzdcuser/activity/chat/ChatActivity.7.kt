package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.view.RecordVoiceButton
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.Response
import java.io.File
import lium.buz.zzdcuser.Interface.IActionWithParam
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.utils.IAlertDialog

// This file shows part 7 of the ChatActivity class. It covers the order progress and
// push dialogs, complaint submission and handling, and the order request helpers.
// Members used here but declared elsewhere in the class:
//   private fun showTips()
//   fun getOrderInfoByOrderId()
class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener,
    RecordVoiceButton.IRecordVoice, OnItemPtEvaClickListener {

    private var orderBean: OrderDetailBean? = null
    private var pgrsDialog: AlertDialog? = null
    private var postDialog: IAlertDialog? = null
    private var restarDialog: IAlertDialog? = null
    private var tousuAdapter: ImageTouSuAdapter? = null
    private val REQUEST_CODE_POSTION: Int
    lateinit var tousuMedia: MutableList<LocalMedia>
    lateinit var tousuImage: MutableList<String>

    private fun openOrderPosition(msg: String) {
        postDialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, 17)
        postDialog?.setTitle("提示")
            ?.setMessage(msg)
            ?.setNegativeMsg("取消")
            ?.setPositiveMsg("发送")
            ?.setPositiveOnClickListener(DialogInterface.OnClickListener { _, _ ->
                val intent = Intent(this, SendPostionMapViewActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE_POSTION)
            })
            ?.show()
        // Clearing the reference on dismiss lets a later call open a new dialog, and showTips runs
        // whichever button closed it.
        postDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            postDialog = null
            showTips()
        })
    }

    private fun openOrderProcess() {
        // The dialog is built only once. Calling this again while it is open only refreshes the
        // driver count.
        if (pgrsDialog == null) {
            val builder = AlertDialog.Builder(this).create()
            pgrsDialog = builder
            builder.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val view = View.inflate(this, R.layout.dialog_progress, null)
            builder.setView(view)
            // The views added with setView are looked up only after show(), because the dialog
            // sets up its content when it is first shown.
            builder.show()
            builder.findViewById<ImageView>(R.id.iv_close).setOnClickListener { pgrsDialog!!.dismiss() }
            // Every way of closing the dialog clears the reference, so the next open builds a new
            // one, and then shows the tips again.
            pgrsDialog?.setOnDismissListener {
                pgrsDialog = null
                showTips()
            }
            Glide.with(this)
                .load(R.drawable.gif_progress)
                .into(builder.findViewById<ImageView>(R.id.gif_progress))
        }
        updateOrderProcess(orderBean)
    }

    private fun updateOrderProcess(orderBean: OrderDetailBean?) {
        // Does nothing unless the progress dialog is open, so it can be called on every order
        // refresh.
        if (pgrsDialog == null) {
            return
        }
        // Falls back to "0" when there is no order or no count, so the span below always has text
        // to style.
        val str = orderBean?.`tnum`?.toString() ?: "0"
        val msg = "耐心等待哦~已有 %s 名司机收到".format(str)
        val str1 = SpannableString(msg)
        val style =
            TextAppearanceSpan(this, R.style.wait_progress_count)
        // The span covers the first match of the count. The template holds no digits, so that
        // match is the inserted number. For example, tnum 12 gives "耐心等待哦~已有 12 名司机收到" with only
        // "12" styled.
        str1.setSpan(
            style,
            msg.indexOf(str),
            msg.indexOf(str) + str.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        pgrsDialog!!.findViewById<TextView>(R.id.tvCount)
            .setText(str1, TextView.BufferType.SPANNABLE)
    }

    private fun checkOrderPush(orderBean: OrderDetailBean?) {
        // Only status 1 keeps the progress icon. Any other status, or no order at all, hides it
        // and closes the progress dialog.
        if (orderBean?.status == 1) {
            findViewById<ImageView>(R.id.progress).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.progress).visibility = View.GONE
            pgrsDialog?.dismiss()
        }
        // Offers to call again only for type 1 or 2 orders that are still status 1 and where pnum
        // has reached tui, for example tui 3 and pnum 3. If tui is 0, the prompt never shows.
        if ((orderBean?.type == 2 || orderBean?.type == 1) && orderBean.status == 1 && orderBean.`tui` > 0 && orderBean.`pnum` >= orderBean.`tui`) {
            restarDialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, 17)
            restarDialog?.setTitle("提 示")
                ?.setMessage("当前暂无司机接单，是否再次叫单？")
                ?.setPositiveMsg("继续叫单")
                ?.setNegativeMsg("取消订单")
                ?.setPositiveOnClickListener(
                    CheckOrderPushClickListener(this, orderBean)
                )
                ?.setNegativeOnClickListener(CheckOrderPushCancelListener(this))
                ?.setOnDismissListener(DialogInterface.OnDismissListener { restarDialog = null })
            restarDialog?.show()
        }
    }

    fun getTousuInfo() {
        val map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        // The order is refreshed only on code 100. A failure is silent.
        postData("user_api/order/complainb", map, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                var re = Gson().fromJson(response!!.body(), SimpleResponse::class.java)
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                }
            }
        })
    }

    fun deleteTouSuImage(index: Int) {
        Log.e("deleteTouSuImage1", tousuMedia.size.toString())
        // An index past the end is ignored, but the list is still redrawn.
        if (index < tousuMedia.size) {
            tousuMedia.removeAt(index)
        }
        Log.e("deleteTouSuImage2", tousuMedia.size.toString())
        refreshTouSuImage()
    }

    fun refreshTouSuImage() {
        // tousuImage is rebuilt from tousuMedia each time. The compressed path is used when there
        // is one, otherwise the original path.
        tousuImage.clear()
        for (i in 0 until tousuMedia.size) {
            if (!TextUtils.isEmpty(tousuMedia[i].compressPath)) {
                tousuImage.add(tousuMedia[i].compressPath)
            } else {
                tousuImage.add(tousuMedia[i].path)
            }
        }
        val tempList = ArrayList<String>()
        tempList.addAll(tousuImage)
        // An empty entry adds an "add image" slot while there are fewer than 4 images. For
        // example, 2 images give 3 items, and 4 images give no slot. The placeholder never goes
        // into tousuImage.
        if (tempList.size < 4) {
            tempList.add("")
        }
        tousuAdapter?.replaceData(tempList)
    }

    fun uploadAndSubmitTouSu(content: String) {
        // Empty content stops the submission before any upload starts.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入投诉内容")
            return
        }
        uploadFiles(object : IActionWithParam<String> {
            override fun callback(imgs: String) {
                submitTouSu(content, imgs)
            }
        })
    }

    /**
     * Joins paths with commas. The first entry is taken as it is, and later empty strings are
     * skipped, so ["a", "", "b"] gives "a,b". A null list gives "".
     */
    fun setImages(images: List<String?>?): String? {
        var res: String? = ""
        if (images != null) {
            for (i in 0 until images.size) {
                if (i == 0) {
                    res = images[0]
                } else {
                    if (!TextUtils.equals(images[i], "")) {
                        res = res + "," + images[i]
                    }
                }
            }
        }
        return res
    }

    private fun uploadFiles(call: IActionWithParam<String>?) {
        var files = ArrayList<File>()
        for (i in tousuImage.indices) {
            if (!TextUtils.isEmpty(tousuImage[i])) {
                files.add(File(tousuImage[i]))
            }
        }
        // With no files, the callback runs at once with "", so the complaint is submitted without
        // images.
        if (files.size > 0) {
            val stringCallback = UploadFilesCallback(this, call, this)
            postDataWithFile(files, stringCallback)
        } else {
            call?.callback("")
        }
    }

    //投诉方：用户端 - [投诉] - 提交自己的投诉
    //	参数说明：“order_id”订单id, “content”投诉内容，“images”照片地址，“car_number”车牌号
    fun submitTouSu(content: String, images: String) {
        var map = HashMap<String, String?>()
        // This endpoint takes the order's id rather than order_id. orderBean must already be
        // loaded here.
        map["order_id"] = orderBean!!.id
        map["content"] = content
        map["images"] = images
        map["car_number"] = orderBean!!.car_number
        postData("user_api/order/complain", map, object : StringCallbackDialog(this@ChatActivity) {
            override fun onSuccess(response: Response<String>?) {
                // The server message is shown on success and on failure. Only code 100 refreshes
                // the order.
                val re = Gson().fromJson(response?.body(), SimpleResponse::class.java)
                ToastUtils.showToast(re.msg)
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                }
            }
        })
    }

    fun submitTousuHandle(push_id: String?, type: String?) {
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["push_id"] = push_id
        map["type"] = type
        postData("user_api/orderx/complaint_handling", map, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val re = Gson().fromJson(response?.body(), SimpleResponse::class.java)
                // On failure, the server message is shown and the order is not reloaded.
                if (re.code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(re.msg)
                }
            }
        })
    }

    private fun cancel_target_address(push_id: String?) {
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map.put("push_id", push_id)
        postData("user_api/order/lgnore_address", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    private fun commit_target_address(target_address: String, push_id: String?) {
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map.put("target_address", target_address)
        map.put("push_id", push_id)
        postData("user_api/order/set_order_destination", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    /***
     * 修改拼车上车点，目的地，人数，预约时间
     */
    fun carpoolSetOrderInfo(
        place_address: String,
        target_address: String,
        count: String,
        schedule_time: String
    ) {
        var map = HashMap<String, String?>()
        map["order_id"] = orderBean?.order_id
        map["place_address"] = place_address
        map["target_address"] = target_address
        map["count"] = count
        map["schedule_time"] = schedule_time
        Log.e("    ",  Gson().toJson((map)))
        postData("user_api/order/set_user_fride_order", map, object : DialogCallback<SimpleResponse>(this@ChatActivity) {
            override fun onSuccess(response: Response<SimpleResponse>) {
                if (response.body().code == 100) {
                    getOrderInfoByOrderId()
                } else {
                    ToastUtils.showToast(response.body().msg)
                }
            }
        })
    }

    private fun cancelOrderBill(push_id: String?) {
        var map = HashMap<String, String?>()
        map["push_id"] = push_id
        var url: String
        // Type 3 orders send id to refuse_send_pay. All other orders send order_id to turn_down.
        if (orderBean?.`type` != null && orderBean?.`type` == 3) {
            map["order_id"] = orderBean?.`id`
            url = "user_api/order/refuse_send_pay"
        } else {
            map["order_id"] = orderBean?.`order_id`
            url = "user_api/order/turn_down"
        }
        postData(
            url,
            map,
            object : DialogCallback<SimpleResponse>(this@ChatActivity) {
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    ToastUtils.showToast(response?.body()?.msg)
                    if (response?.body()?.code == 100) {
                        getOrderInfoByOrderId()
                    }
                }
            })
    }
}
