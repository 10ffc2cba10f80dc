/*
 * Screen for errand orders given by voice: a two-tab layout picks the errand kind, and a finished
 * recording becomes an order. onTabSelect sets type, and onFinishedRecord checks login and that
 * the file exists. updateVoiceFile uploads the file, and on code 100 createOrder posts the order.
 * The order uses the location from App and the name and phone from stored user info. On success
 * the screen opens ChatActivity with the new order_id. type is read only when the order is built,
 * so switching tabs during an upload changes the errand_type that is sent.
 */
package lium.buz.zzdcuser.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import chat.view.RecordVoiceImage
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.callbck.StringCallbackDialog
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import java.io.File

import kotlinx.android.synthetic.main.activity_paotui.*

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.chat.ChatActivity
import lium.buz.zzdcuser.bean.OrderSubmitResultBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.utils.TabEntity

class PaoTuiActivity : BaseActivity(), OnTabSelectListener, RecordVoiceImage.IRecordVoice {

    //当前选择
    var type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_paotui
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only left_bar is handled in onClick below; other clicks reach the base class through
        // super.onClick.
        addOnClickListeners(R.id.ll_paotui, R.id.left_bar)
        requestVoicePermissions()
        btnAudio.SetIRecordVoiceListener(this)

        initTabLayout();
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The v!! throws if a null view is passed in.
        when (v!!.id) {
            R.id.left_bar -> {
                finish()
            }
        }
    }

    /**
     * Entries are appended on each initTabLayout call, so it must run once per activity instance
     * or the tabs repeat.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private fun initTabLayout() {
        // The title order fixes the mapping in onTabSelect: position 0 is the buy tab and position
        // 1 the pickup-and-delivery tab.
        val mTitles = arrayOf("代买", "取送件")

        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        tl_6.setTabData(mTabEntities)
        tl_6.setOnTabSelectListener(this)
    }

    /**
     * The tab position becomes type, which later picks errand_type; positions other than 0 and 1
     * leave the title and type unchanged.
     */
    override fun onTabSelect(position: Int) {

        when (position) {
            0 -> {
                tv_paotui_top_title.setText("说出你想买点什么...")
                type = 0
            }

            1 -> {
                tv_paotui_top_title.setText("说出你想取送点什么..")
                type = 1
            }
        }
    }

    override fun onTabReselect(position: Int) {
    }


    /**
     * Recording is always allowed; login is checked only once recording has finished, in
     * onFinishedRecord.
     */
    override fun canRecordVoice(recordVoice: RecordVoiceImage) = true

    /**
     * 完成录音回调
     * @param myRecAudioFile 文件
     */
    override fun onFinishedRecord(myRecAudioFile: File, voiceDuration: Int) {
        // When the user is not logged in, the recording is discarded and the login screen opens;
        // nothing is uploaded.
        if (!UserUtils.isLogin()) {
            ToastUtils.showToast("您未登录")
            startActivity(Intent(this,LoginActivity::class.java))
            return
        }
        // A missing file is reported as a recording failure that may come from permissions, and no
        // upload is attempted.
        if (!myRecAudioFile.exists()) {
            ToastUtils.showToast("录制语音失败，请检查权限")
            return
        }

        updateVoiceFile(myRecAudioFile, voiceDuration)
    }


    /**
     * On code 100 the upload result's data becomes the audio value; any other code shows a
     * send-failure toast, and no order is created.
     */
    private fun updateVoiceFile(file: File, voiceDuration: Int) {
        postUploadYLYFile(file, object : DialogCallback<ResponseBean<String>>(this) {
            override fun onSuccess(response: Response<ResponseBean<String>>) {
                if (response.body().code == 100) {
                    // The uploaded file's URL becomes the order's audio field.
                    createOrder(response.body().data, voiceDuration)

                } else {
                    ToastUtils.showToast("消息发送失败")
                }
            }
        })
    }


    /**
     * 创建订单
     * @param audio
     */
    fun createOrder(audio: String, voiceDuration: Int) {
        var info = UserUtils.getUserInfo(UserInfoResultBean::class.java)

        var params = HashMap<String, String>()
        params.put("province", App.provinceName)
        params.put("city", App.cityName)
        params.put("area", App.areaName)
        // Every order from this screen has type "4". errand_type maps tab 0 to "2" and tab 1 to
        // "3"; for example, after tab 1 is selected, type is 1, so "3" is sent.
        params.put("type", "4")
        if (type == 0) {
            params.put("errand_type", "2")
        } else {
            params.put("errand_type", "3")
        }
        // Coordinates are sent as the text form of the stored latitude and longitude.
        params.put("place_lat", App.myLatitude.toString())
        params.put("place_lng", App.myLongitude.toString())
        params.put("place_address", App.place_address)
        params.put("place_name", info.name)
        params.put("place_phone", info.phone)
        params.put("audio", audio)
        params.put("audio_length", voiceDuration.toString())

        postData("/app/order/insert_order", params, object : StringCallbackDialog(this) {
            override fun onSuccess(response: Response<String>?) {
                // The reply is parsed twice: first as SimpleResponse for code and msg, then as
                // OrderSubmitResultBean only when the code is 100.
                var baseBean = Gson().fromJson<SimpleResponse>(
                    response!!.body(),
                    SimpleResponse::class.java
                )
                if (baseBean.code == 100) {
                    var bean = Gson().fromJson(
                        response.body(),
                        OrderSubmitResultBean::class.java
                    )
                    // A success code with null data is still shown to the user as a failed order.
                    if(bean.data!=null) {
                        val intent = Intent()
                        intent.setClass(this@PaoTuiActivity, ChatActivity::class.java)
                        // The new order's id goes to ChatActivity as the "order_id" extra.
                        intent.putExtra("order_id", bean.data.order_id)
                        startActivity(intent)
                    }else{
                        ToastUtils.showToast("创建订单失败，请稍后重试!")
                    }
                } else {
                    ToastUtils.showToast(baseBean.msg)
                }
            }
        })
    }
}
