/*
 * Runs once cleanClientId is done: it connects the call through the chat activity, then sends the
 * call-started text through App.
 */
package lium.buz.zzdcuser.activity.chat

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.Interface.IAction

class CallConnectAction(private val callback: AudioCallCallback) :IAction{
    override fun onNext() {
        callback.activity.callConnect()
        App.getInstance().sendVoiceCallMessage(1, "发起了语音通话", 0)
    }
}
