package lium.buz.zzdcuser.bean.content

/**
 * 视频消息体
 */
data class VideoBean(
        /**
         * 视频地址
         */
        var URL: String?
)
