/*
 * Handles the server reply to an image upload. On code 100 it wraps the returned data string in a
 * TalkPictureBean and marks it MsgType.IMAGE with a name-based preview. It then submits the Gson
 * JSON through the chat activity under the given messageId.
 */
package lium.buz.zzdcuser.activity.chat

import chat.activity.MsgType

import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallback
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.content.PictureBean
import lium.buz.zzdcuser.bean.content.TalkPictureBean

class UpdateFileImageCallback(private val activity: ChatActivity, private val userInfo: UserInfoResultBean,
                              private val messageId: String, context: BaseActivity)
    : JsonCallback<ResponseBean<String>>(context) {
    override fun onSuccess(response: Response<ResponseBean<String>>?) {
        // Replies with any other code are silently ignored.
        if (response != null && response.body() != null && response.body().code == 100) {

            val content = userInfo!!.name + ":[图片]"
            // toString on a null data gives the literal "null" as the picture value.
            var pictureBean = TalkPictureBean(PictureBean(response.body().data.toString()))
            pictureBean.s = MsgType.IMAGE
            pictureBean.m = content
            val body = Gson().toJson(pictureBean)
            // The type string and the preview text go alongside the JSON body.
            activity.submitToServerWithId(body, content, MsgType.IMAGE.toString(), messageId)

        }
    }
}
