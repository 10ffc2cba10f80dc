/*
 * Handles the server reply to an audio upload. On code 100 it wraps the returned data string and
 * the recorded duration in a TalkAudioBean and tags it as MsgType.AUDIO with a preview text. It
 * then sends the JSON through ChatActivity.submitToServerWithId under the messageId given at
 * construction.
 */
package lium.buz.zzdcuser.activity.chat

import android.util.Log
import chat.activity.MsgType

import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallback
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.AudioBean
import lium.buz.zzdcuser.bean.content.TalkAudioBean

class UpdateFileAudioCallback(private val activity: ChatActivity,
                              private val userInfo: UserInfoResultBean, private val duration: String,
                              private val messageId: String, context: BaseActivity)
    : JsonCallback<ResponseBean<String>>(context) {
    override fun onSuccess(response: Response<ResponseBean<String>>?) {
        // Any other code, or a null response or body, sends nothing and shows nothing.
        if (response != null && response.body() != null && response.body().code == 100) {
            // The preview text is the sender's name followed by a bracketed audio label.
            val content = userInfo!!.name + ":[语音]"
            // If data is null, toString yields the text "null" rather than throwing.
            val audioBean = TalkAudioBean(AudioBean(response.body()?.data.toString(), duration))
            Log.i("updateFile", "" + messageId)
            audioBean.s = MsgType.AUDIO
            audioBean.m = content
            val body = Gson().toJson(audioBean)
            // messageId is passed through unchanged, so the sent message keeps the id the caller
            // supplied.
            activity.submitToServerWithId(body, content, MsgType.AUDIO.toString(), messageId)
        }
    }
}
