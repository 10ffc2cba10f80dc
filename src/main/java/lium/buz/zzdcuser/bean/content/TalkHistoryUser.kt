package lium.buz.zzdcuser.bean.content

/**
 * 聊天记录中的用户信息
 */
data class TalkHistoryUser(
    val headimg:String,
    val id:String,
    val name:String
)
