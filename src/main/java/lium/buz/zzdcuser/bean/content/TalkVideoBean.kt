package lium.buz.zzdcuser.bean.content

/**
 * 视频消息体
 */
data class TalkVideoBean(
        var P: VideoBean
) : TalkBaseRecordBean()
