package lium.buz.zzdcuser.bean.content

/**
 * 图片消息体
 */
data class TalkPictureBean(
    var P: PictureBean
) : TalkBaseRecordBean()
