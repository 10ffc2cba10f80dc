/*
 * Groups message records under one create_time string, in a mutable list.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class MessageCategoryListBean(
    val create_time: String,
    val list: MutableList<MessageCategoryBean>
) : Serializable
