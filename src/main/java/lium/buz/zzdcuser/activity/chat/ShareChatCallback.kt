/*
 * Takes the link returned by the share request from ShareChatClickListener and shares it to
 * WeChat. The title and text are fixed, the order's headimg is the image, and the activity's
 * platformActionListener receives the result.
 */
package lium.buz.zzdcuser.activity.chat

import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lzy.okgo.model.Response
import lium.buz.zzdcuser.utils.ShareUtils

class ShareChatCallback(private val clickListener: ShareChatClickListener)
    : JsonCallbackNoBindContext<ResponseBean<String>>() {

    override fun onSuccess(response: Response<ResponseBean<String>>) {
        val url = response.body().data.toString()
        // orderBean must be non-null at this point, or the !! throws.
        val bean = clickListener.activity.orderBean!!
        ShareUtils.shareWechat(
                "我正在使用咱县打车，快来看看吧~", url,
                "咱县打车，安全而有情感的生活出行！", bean.headimg,
                clickListener.activity.platformActionListener)
    }

}
