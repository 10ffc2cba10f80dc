/*
 * Holds one member of an order's group; it is Serializable, and myTalkStatus is its only field
 * that can change after construction.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class OrderGroupUser(
        val headimg: String,
        val id: String,
        val order_id: String,
        val uid: String,
        var myTalkStatus: Int,
        val uuid: String) : Serializable
