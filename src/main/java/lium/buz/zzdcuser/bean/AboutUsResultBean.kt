/*
 * An immutable, Serializable record of one notice, with its text, title, video and integer type
 * codes.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class AboutUsResultBean(
    val content: String,
    val create_time: Int,
    val id: Int,
    val notice_type: Int,
    val product_type: Int,
    val side_type: Int,
    val title: String,
    val video: String
):Serializable
