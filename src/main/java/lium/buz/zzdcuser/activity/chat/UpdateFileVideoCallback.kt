/*
 * Handles the server reply to a video upload. On code 100 the returned data string becomes a
 * VideoBean inside a TalkVideoBean, tagged MsgType.VIDEO. The bean carries the sender's name plus
 * a bracketed video label as its preview, and its JSON is submitted under the caller's messageId.
 */
package lium.buz.zzdcuser.activity.chat

import chat.activity.MsgType

import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallback
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.TalkVideoBean
import lium.buz.zzdcuser.bean.content.VideoBean

class UpdateFileVideoCallback(private val activity: ChatActivity,
                              private val userInfo: UserInfoResultBean, private val messageId: String,
                              context: BaseActivity)
        : JsonCallback<ResponseBean<String>>(context) {
    override fun onSuccess(response: Response<ResponseBean<String>>?) {
        // Any non-100 code or a missing body leaves the message unsent, with no error shown.
        if (response != null && response.body() != null && response.body().code == 100) {
            val content = userInfo.name + ":[视频]"

            // The upload reply's data string is used as the video value, and a null data becomes
            // "null".
            var videoBean = TalkVideoBean(VideoBean(response.body().data.toString()))
            videoBean.s = MsgType.VIDEO
            videoBean.m = content
            var body = Gson().toJson(videoBean)
            // The type is passed as MsgType.VIDEO's string form.
            activity.submitToServerWithId(body, content, MsgType.VIDEO.toString(), messageId)
        }
    }
}
