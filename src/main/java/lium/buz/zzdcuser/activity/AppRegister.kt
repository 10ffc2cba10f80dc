/*
 * Broadcast receiver that, on every broadcast it receives, builds a WeChat API object from the
 * incoming context and registers the app ID with the WeChat client.
 */
package lium.buz.zzdcuser.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 注册到微信的广播接收器
 */
class AppRegister :BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
        api.registerApp("WX_APP_ID_PLACEHOLDER")
    }
}
