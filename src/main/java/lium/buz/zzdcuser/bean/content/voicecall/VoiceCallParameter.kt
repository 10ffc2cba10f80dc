package lium.buz.zzdcuser.bean.content.voicecall

/**
 *  voiceCallStatus  0聊天中，1等待接单，2连接成功，3主播挂断，4帅哥忙线中，5长时间未接单
 *  -1 用户取消 -2主播拒绝
 */
data class VoiceCallParameter(
    var type:String? = "",
    var voiceCallStatus:Int? = 0,
    var voiceCallMessage:String? = "",
    var voiceCallDuration:Int? = 0,
)
