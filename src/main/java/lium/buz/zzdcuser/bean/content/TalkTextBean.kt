package lium.buz.zzdcuser.bean.content

/**
 * 文本消息体
 */
data class TalkTextBean(
        var P: TextBean
) : TalkBaseRecordBean()
