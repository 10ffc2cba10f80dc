package chat.activity

import java.io.Serializable

/**
 * 聊天消息的类型
 * 包含 发送消息  拨打电话      接收消息的所有类型
 * */
class MsgType : Serializable {

    /**
     * All codes share one Int space across sending, calling and receiving, and some repeat, so the
     * kind of message decides which name applies.
     */
    companion object {
        // 发送消息 拨打电话
        const val VOICE_CALL_PHONE = 60  // 语音通话

        // 接收消息
        const val SpeakCancel = 18 // 语音录制取消
        const val SpeakStart = 19 // 语音录制开始
        const val TEXT = 20 // text 消息
        const val AUDIO = 21 // 音频
        /**
         * Declared var rather than const, so these are read at runtime and any code may reassign
         * them.
         */
        var VIDEO = 6 // 视频
        var IMAGE = 22 // 图片
        var FILE = 24  // 文件
        const val POSTION = 26 // 拉取路程信息
        var CZC_TARGETADDRESS = 27 // 设置目的地
        var CZC_TARGETADDRESS_SUCCESS = 29 // 设置目的地
        var ORDER_PRICE_FROM_DRIVER = 28 // 司机修改价格
        var ORDER_PRICE_FROM_USER = 30 // 用户接受修改价格
        const val ORDER_PAY_PANEL = 31 // 调起支付面板
        var ORDER_PAY_END = 32 // 点击底部的取消按钮 结束订单
        var ORDER_COMMENT_INPUT = 33 // 用户评价信息点击提交
        var ORDER_COMMENT_SUCCESS = 34 // 用户评价成功后的消息

        var ORDER_PAY_DEDIT = 46 // 预支付
        var ORDER_PRICE_CARPOOL_CANCEL = 47 // 拼车司机点击取消订单

        var ORDER_PAY_DEDIT_SUCCESS = 36  // 预支付完成界面
        const val ORDER_RECEIVE = 23 // 司机接单
        const val INTO_CAR = 39  // 乘客上车

        var ORDER_TOUSU_INPUT = 94 // 用户 投诉
        var ORDER_TOUSU_INPUT_REPLY = 89 // 用户 再次投诉回复
        var ORDER_TOUSU_SUCCESS = 38  // 投诉提交成功
        var SFC_SetOrderInfo = 40  // 设置订单信息
        var SFC_OrderInfo = 41  // 点击查看订单详情

        var GROUP_NewUserAdd = 42 // 有新用户入组
        var GROUP_JieChengKe = 43 // 司机点击接乘客
        var GROUP_ShangChe = 44 // 乘客点击上车
        var GROUP_XiaChe = 45 // 乘客点击上下车


        var PT_CheckAddress = 50 // 审核
        var PT_ConfirmAddress = 51 // 确认是否取件
        var JIEDAN_TEXT = 9 // 接单推送给用户
        var CANCEL_ACTIVITY = 83 // 取消活动接单


        const val PUSH_TO_DRIVER = 79 // 跑腿补充司机开始补充


        const val REDPACKET_ACTIVE = 71     // 发起红包
        const val REDPACKET_PASSIVE_RECEIVE = 72  // 领取红包
        const val REDPACKET_PASSIVE_BH = 69  // 补回红包


        /**
         * Call-status codes 1 to 9 overlap message types: 6 equals VIDEO and 9 equals JIEDAN_TEXT.
         */
        const val SEND_CALL_PHONE = 1 // 返回拨打的电话号码


        const val THROUGH_TO = 2                                  // 已接通

        const val CANCELLED = 3                                   // 已取消
        const val REFUSE_TO_ANSWER = 4                            // 拒接

        const val NO_ANSWER_FOR_A_LONG_TIME = 5                              // 没有接通(未接)
        /**
         * Same value as NO_ANSWER_FOR_A_LONG_TIME, so a when on 5 takes whichever branch comes
         * first.
         */
        const val CANCEL_TEXT = 5   // 取消

        const val HUNG_UP = 6                                      // 已挂断
        const val USED_UP = 7                                       // 余额不足
        const val RECEIVER_UNCONNECT_ERROR = 8                      // 对方未连接
        const val RECEIVER_UNCONNECT_FINISH = 9                     // 通话结束


        /**
         * System messages start at 100, above every other code here.
         */
        const val SYS_TEXT = 100 // 系统消息 text
        const val SYS_ALERT = 101 // 系统消息 alert
        const val SYS_TIME = 102 // 系统消息 time
    }

}
