package lium.buz.zzdcuser.bean.content

/**
 * 位置消息体
 */
data class TalkPostionBean(
        var P: PostionBean
) : TalkBaseRecordBean()
