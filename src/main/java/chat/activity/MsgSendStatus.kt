/*
 * Holds message send-state codes as companion values: sending, sent, failed.
 */
package chat.activity

import java.io.Serializable

class MsgSendStatus : Serializable{
    companion object{
        var SENDING = 0 //发送中
        var FAILED = 2 //发送失败
        var SENT = 1 //发送成功
    }
}
