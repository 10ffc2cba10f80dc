/*
 * Holds one message record as a data class that Java serialization can write; is_read is its only
 * var, so read state can be changed in place.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class MessageCategoryBean(
    val id: Int,
    val admin_id: Int,
    val side_type: Int,
    val send_app: Int,
    val admin_type: Int,
    val title: String,
    val brief: String,
    val content: String,
    val link_url: String,
    val create_time: Int,
    var is_read: Int,
    val create_time1: String,
    val order_id: String,
    val extend_id: String,
    val type: Int
) : Serializable
