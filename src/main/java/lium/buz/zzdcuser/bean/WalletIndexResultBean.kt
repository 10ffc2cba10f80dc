/*
 * Holds one wallet record as plain strings, numbers and times included, so callers must parse
 * them; Serializable lets a record be written out as a Java object stream.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class WalletIndexResultBean(
        val aid: String,
        val cid: String,
        val create_time: String,
        val id: String,
        val money: String,
        val money_type: String,
        val order_id: String,
        val payment: String,
        val pid: String,
        val price: String,
        val sort_order: String,
        val status: String,
        val time: String,
        val type: String,
        val uid: String
) : Serializable
