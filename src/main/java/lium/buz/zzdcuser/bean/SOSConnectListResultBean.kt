/*
 * Immutable serializable contact entry; all eight fields are non-nullable, and create_time is
 * stored as Int.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class SOSConnectListResultBean(
        val create_time: Int,
        val id: Int,
        val name: String,
        val phone: String,
        val relation: String,
        val style: Int,
        val uid: Int,
        val sharing: Int//0不分享 1分享
) : Serializable
