package lium.buz.zzdcuser.bean.content

/**
 * 文本类型消息体
 */
data class TextBean(
        /**
         * 消息内容
         */
        var TEXT: String
)
