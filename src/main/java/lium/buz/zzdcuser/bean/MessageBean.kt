/*
 * Serializable message record whose fields are all fixed at creation except is_read, which is a
 * var and can change later.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class MessageBean(
        val create_time: String,
        val title: String,
        val name: String,
        val type: String,
        var is_read: Int
) : Serializable
