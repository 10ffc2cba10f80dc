package lium.buz.zzdcuser.activity.chat

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import chat.view.RecordVoiceButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lmlibrary.Constants
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.DisplayUtils
import com.lmlibrary.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.Response
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.DriverInfoActivity
import lium.buz.zzdcuser.activity.RedPacketSendActivity
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.dialog.TipsDialog
import lium.buz.zzdcuser.utils.GuideRecordUtil
import lium.buz.zzdcuser.utils.IAlertDialog

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice,
        OnItemPtEvaClickListener {


    /**
     * Request codes must stay distinct; onActivityResult picks the branch by this value alone.
     */
    private val REQUEST_CODE_CAMERA = 1

    private val REQUEST_CODE_VEDIO = 2

    private val REQUEST_CODE_POSTION = 3

    private val REQUEST_IMAGE_TOUSU = 4

    private val REQUEST_CHOOSE_ADDRESS = 5

    private val REQUEST_RED_PACKET = 6

    //同城拼车 待推送用户列表
    private var showCarPoolUserList: Boolean = false
    var userInfo: UserInfoResultBean? = null
    private var orderBean: OrderDetailBean? = null
    var order_id: String = ""
    var isPayOrder = false
    var tipsDialog: TipsDialog? = null
    private var isNeedShowTips = false
    private var pgrsDialog: AlertDialog? = null
    private var postDialog: IAlertDialog? = null
    private var restarDialog: IAlertDialog? = null
    var address_detail: String = ""
    var name: String = ""
    var phone: String = ""
    var address_id: String = ""
    var tousuMedia: MutableList<LocalMedia> = ArrayList()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, so a cancelled picker or screen changes nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CAMERA -> {
                    val picList = PictureSelector.obtainMultipleResult(data)
                    // The compressed path is sent; it is produced because the image picker is
                    // opened with compress(true).
                    val pic = picList[0].compressPath//压缩过的
                    sendPicMessage(pic)

                }
                REQUEST_CODE_VEDIO -> {
                    val videoList = PictureSelector.obtainMultipleResult(data)
                    if (videoList.isEmpty() || videoList.size <= 0) {
                        ToastUtils.showToast("选择视频失败")
                    } else {
                        // The video branch sends the item's path field, not compressPath.
                        val video = videoList[0].path
                        sendVideoMessage(video)
                    }


                }
                REQUEST_CODE_POSTION -> {
                    // Reads the lat, lon and address extras returned by
                    // SendPostionMapViewActivity.
                    val lat = data!!.getStringExtra("lat")
                    val lon = data!!.getStringExtra("lon")
                    val address = data!!.getStringExtra("address")
                    sendPostionMessage(lat, lon, address)
                }
                REQUEST_IMAGE_TOUSU -> {
                    // Cleared first so each pick replaces the complaint images instead of
                    // appending to them.
                    tousuMedia.clear()
                    tousuMedia.addAll(PictureSelector.obtainMultipleResult(data))
                    refreshTouSuImage()
                }
                REQUEST_CHOOSE_ADDRESS -> {
                    Log.e("ssssss", "data = " + data);
                    // The address is kept in activity fields and only overwritten when a result
                    // Intent is present.
                    if (data != null) {
                        address_detail = data!!.getStringExtra("address_detail")
                        name = data!!.getStringExtra("name")
                        phone = data!!.getStringExtra("phone")
                        address_id = data!!.getStringExtra("address_id")
                        ToastUtils.showToast("已选择地址：" + address_detail)

                    }


                }
                REQUEST_RED_PACKET -> {
                    ToastUtils.showToast("发送红包完成")
                }
            }

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            2131361888 -> {
                //提交拼车请求
                val map = HashMap<String, String>()
                map["phone"] = userInfo!!.phone
                map["order_id"] = order_id
                postData("user_api/orderx/carpool", map, object : DialogCallback<ResponseBean<String>>(this@ChatActivity) {
                    override fun onSuccess(response: Response<ResponseBean<String>>) {
                        // Code 100 counts as success and reloads the order; any other code shows
                        // the server message.
                        if (response.body().code == 100) {
                            getOrderInfoByOrderId()
                        } else {
                            ToastUtils.showToast(response.body().msg)
                        }

                    }
                })
            }
            R.id.tv_call_phone -> {
                checkAndOpenCall()
            }
            R.id.tvOrderInfo -> {
                openOrderProcess()
            }
            R.id.llRedPacket -> {
                // Taps ivAdd before the action, as the other panel entries do.
                findViewById<ImageView>(R.id.ivAdd).performClick()
                // Red packets need status 10 or higher; below that only the notice is shown.
                if (orderBean!!.status < 10) {
                    IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT_SINGLE, Gravity.CENTER)
                            .setTitle("提示")
                            .setMessage("该功能仅可在订单完成后才可使用！若您临时增加行程产生费用，可以直接发红包给司机哦~")
                            .setPositiveMsg("知道啦")
                            .show()
                    return
                }
                // isPayOrder is reset before the red packet screen opens.
                isPayOrder = false
                startActivityForResult(Intent(this, RedPacketSendActivity::class.java).putExtra("order_id", orderBean?.order_id), REQUEST_RED_PACKET)
            }
            R.id.llShare -> {
                findViewById<ImageView>(R.id.ivAdd).performClick()
                // Status 1 is treated as not yet accepted and 2, 9, 10 and 11 as ended; every
                // other status allows sharing.
                when (orderBean!!.status) {
                    1 -> {
                        ToastUtils.showToast("司机未接单，无法使用该功能哦！")
                        return
                    }
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                        return
                    }
                    else -> setShareChat()
                }

            }
            R.id.tvShare -> {
                setShareInfo()
            }
            R.id.llPolice -> {
                when (orderBean!!.status) {
                    // Police help is offered for statuses 4 to 9 only, and ivAdd is tapped only on
                    // that path; note 9 counts as ended for the photo, video and position entries.
                    4, 5, 6, 7, 8, 9 -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        callPolice()

                    }
                    else -> ToastUtils.showToast("行程暂未开启，无法使用该功能哦！")
                }
            }
            R.id.llSFCDriver -> {

                if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                    startActivity(Intent(this, DriverInfoActivity::class.java)
                            .putExtra("driver_id", orderBean?.driver_id)
                            .putExtra("driver_name", orderBean?.driver_name)
                            .putExtra("car_number", orderBean?.car_number))
                }
            }
            R.id.rlPhoto -> {
                when (orderBean!!.status) {
                    // Photo, video and position are refused for statuses 2, 9, 10 and 11; the
                    // picker allows one image, with the camera available.
                    2, 9, 10, 11 -> {

                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                                .compress(true)// 是否压缩 true or false
                                .compressSavePath(Constants.IMAGE_CACHE_DIR)//压缩图片保存地址
                                .minimumCompressSize(500)
                                .maxSelectNum(1)
                                .isCamera(true)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(REQUEST_CODE_CAMERA)
                    }
                }
            }
            R.id.llDriver -> {

                if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                    startActivity(Intent(this, DriverInfoActivity::class.java)
                            .putExtra("driver_id", orderBean?.driver_id)
                            .putExtra("driver_name", orderBean?.driver_name)
                            .putExtra("car_number", orderBean?.car_number))
                }
            }
            R.id.rlVideo -> {
                when (orderBean!!.status) {
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                                .isCamera(true)
                                .maxSelectNum(1)
                                .videoMaxSecond(5)//显示多少秒以内的视频or音频也可适用
                                .compress(true)// 是否压缩 true or false
                                .previewVideo(true)// 是否可预览视频 true or false
                                .recordVideoSecond(5)//录制视频秒数
                                .forResult(REQUEST_CODE_VEDIO)
                    }
                }
            }
            R.id.rl_postion -> {
                when (orderBean!!.status) {
                    2, 9, 10, 11 -> {
                        ToastUtils.showToast("订单已结束，闪电对话冻结啦！")
                    }
                    else -> {
                        findViewById<ImageView>(R.id.ivAdd).performClick()
                        startActivityForResult(Intent(this, SendPostionMapViewActivity::class.java), REQUEST_CODE_POSTION)
                    }
                }


            }
            R.id.tvTouSu -> {
                // A null orderBean does not block the complaint; only ccomplaint equal to 1 stops
                // it.
                if (orderBean != null && orderBean!!.ccomplaint == 1) {
                    ToastUtils.showToast("您已投诉过了")
                    return
                }
                getTousuInfo()
            }
            R.id.llDriverPosition,
            R.id.ivLookMap -> {

                // Both checks run before any driver screen is opened, since the later branches
                // read orderBean with !!.
                if (orderBean == null) {
                    ToastUtils.showLongToast("订单详情获取中")
                    return
                }
                if (orderBean?.driver_id.isNullOrEmpty()) {
                    ToastUtils.showLongToast("获取司机信息失败")
                    return
                }

                // Statuses below 10 other than 2 open the live driver map; otherwise the driver
                // info page opens, and only when a driver name is present.
                if (orderBean!!.status < 10 && orderBean!!.status != 2) {

                    startActivity(Intent(this, DriverSmoothMoveActivity::class.java)
                            .putExtra("driver_uuid", orderBean?.driver_uuid)
                    )
                } else {
                    if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                        startActivity(Intent(this, DriverInfoActivity::class.java)
                                .putExtra("driver_id", orderBean?.driver_id)
                                .putExtra("driver_name", orderBean?.driver_name)
                                .putExtra("car_number", orderBean?.car_number))
                    }
                }

            }
            R.id.ivSecurityCenter->{
                startActivity(Intent(this, SecurityCenterActivity::class.java))
            }
            R.id.show_carpool_userlist -> {  //显示同城拼车待推送用户列表
                // One flag drives the arrow rotation (180 when open), the pushed user list and the
                // mask, keeping all three in step.
                showCarPoolUserList = !showCarPoolUserList
                findViewById<ImageView>(R.id.show_carpool_userlist).rotation = if (showCarPoolUserList) 180f else 0f
                findViewById<RecyclerView>(R.id.rvPushUser2).visibility = if (showCarPoolUserList) View.VISIBLE else View.GONE
                findViewById<View>(R.id.vCarpoolMask).visibility = if (showCarPoolUserList) View.VISIBLE else View.GONE
            }
            R.id.rlCarpoolMask -> {//同城拼车待推送用户列表 遮罩

                // Tapping the mask always collapses the list, whatever its previous state.
                showCarPoolUserList = false
                findViewById<ImageView>(R.id.show_carpool_userlist).rotation = 0f
                findViewById<RecyclerView>(R.id.rvPushUser2).visibility = View.GONE
                findViewById<View>(R.id.vCarpoolMask).visibility = View.GONE
            }
        }

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Tips are only shown while the window holds focus; losing focus records false and
        // showTips then does nothing.
        isNeedShowTips = hasFocus
        showTips()

    }


    override fun onDestroy() {
        // Every open dialog is dismissed before super.onDestroy so none stays attached to a window
        // that is going away.
        tipsDialog?.dismiss()

        pgrsDialog?.dismiss()

        postDialog?.dismiss()

        restarDialog?.dismiss()
        super.onDestroy()
    }

    private fun showTips() {
        // The guide starts only when no tip, post or progress dialog is open, the order has loaded
        // and the window has focus.
        if (tipsDialog == null && orderBean != null && isNeedShowTips && postDialog == null && pgrsDialog == null) {
            showTip_01()
        }
    }


    /**
     * 新手引导第一步
     */
    private fun showTip_01() {
        // The step is marked finished before the dialog is shown, so it will not appear again even
        // if the user dismisses it without confirming.
        if (!GuideRecordUtil.GetFinished(1)) {
            GuideRecordUtil.SetFinished(1)
            val ivAdd = findViewById<ImageView>(R.id.ivAdd)
            // Posted to ivAdd so the view has been laid out before the tips dialog is anchored to
            // it.
            ivAdd.post(Runnable {
                tipsDialog = TipsDialog(this, ivAdd, 1, TipsDialog.hor_gravity_center, -DisplayUtils.dip2px(this, 250f), 0, arrayOf(false), intArrayOf(0), arrayOf("如遇司机取消订单，可点右上角[+]在服务中心选择重新叫车"))
                tipsDialog!!.setTipSureListener(object : TipsDialog.TipSureListener {
                    override fun onTipSure(which: Int) {
                        // Cleared before moving on so the reference no longer points at the closed
                        // first step.
                        tipsDialog = null
                        showTip_02()
                    }
                })
                // Any dismissal clears the reference, which lets showTips pass its null check
                // again on a later focus change.
                tipsDialog!!.setOnDismissListener {
                    tipsDialog = null
                }
                tipsDialog!!.show()

            })
        } else {
            // When step one is already recorded as done, the flow goes straight to showTip_04.
            showTip_04()
        }

    }


}
