package lium.buz.zzdcuser.activity.chat

import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lzy.okgo.model.Response

class ShareChatSmsCallback(private val listener: ShareChatClickListener)
    : JsonCallbackNoBindContext<ResponseBean<String>>() {
    /**
     * Sends an SMS made of fixed text with the returned data string placed inside the parentheses.
     */
    override fun onSuccess(response: Response<ResponseBean<String>>) {
        listener.activity.sendSMS("【咱县打车】哈喽！我正在使用咱县人现在都用的咱县打车App，这是我的行程对话（" + response.body().data + "）\n")
    }

}
