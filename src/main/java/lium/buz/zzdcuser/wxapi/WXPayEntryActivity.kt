/*
 * Receives the WeChat SDK's result callbacks for payment, share and login, and passes each result
 * to the rest of the app over EventBus before closing itself. onCreate builds an IWXAPI from
 * App.wxId and hands it the launching intent. onNewIntent does the same for a reused instance. The
 * SDK then calls back onReq or onResp. Payment results become PaySuccessEvent or PayFailEvent.
 * Share and login results become WeiXin objects.
 */
package lium.buz.zzdcuser.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.utils.OkLogger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.bean.WeiXin
import lium.buz.zzdcuser.event.PayFailEvent
import lium.buz.zzdcuser.event.PaySuccessEvent

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, App.wxId)
        // handleIntent reads the intent and calls this activity's onReq or onResp.
        api!!.handleIntent(intent, this)
        OkLogger.e("----------------WXPayEntryActivity 支付进入")
    }

    /**
     * Relies on api having been set in onCreate; otherwise the !! below throws.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see this new callback rather
        // than the first one.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are only logged and do not finish the activity.
     */
    override fun onReq(baseReq: BaseReq) {
        OkLogger.e("----------------微信支付onReq：" )
    }

    fun ShowPayEnd() {
        OkLogger.e("----------------微信支付成功结束---")
        EventBus.getDefault().post(PaySuccessEvent())
        finish()
    }

    fun showPayFail() {
        OkLogger.e("----------------微信支付失败结束---")
        EventBus.getDefault().post(PayFailEvent())
        finish()
    }

    override fun onResp(resp: BaseResp) {
        OkLogger.e("----------------onResp支付 - errCode:" + resp.errCode)
        OkLogger.e("----------------onResp支付 - errCode:" + resp.type)

        // 5: payment response
        if (resp.type == 5) {
            // Only errCode 0 counts as success; -2 shows a cancel toast, and -1 or any other code
            // shows a failure toast, and all of these post PayFailEvent.
            when (resp.errCode) {
                -2 -> {
                    ToastUtils.showToast("支付取消")
                    showPayFail()
                }
                -1 -> {
                    ToastUtils.showToast("支付失败")
                    showPayFail()
                }
                0 -> ShowPayEnd()
                else -> {
                    ToastUtils.showToast("支付失败")
                    showPayFail()
                }
            }

        }
        if(resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            ToastUtils.showToast("微信分享操作")
            // The 2 marks a share result; shares carry no code, so an empty string fills the third
            // field.
            var xin = WeiXin(2,resp.errCode,"")
            EventBus.getDefault().post(xin)
            finish()
        } else if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            ToastUtils.showToast("微信登录操作")
            // The cast holds only because this is a login response; any other response type here
            // would throw ClassCastException.
            var xin = WeiXin(1,resp.errCode,(resp as SendAuth.Resp).code)
            // Subscribers receive the 1-tagged result with the code, then the activity closes.
            EventBus.getDefault().post(xin)
            finish()
        }

    }
}
