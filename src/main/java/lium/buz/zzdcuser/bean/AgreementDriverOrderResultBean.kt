/*
 * Holds one order record as non-null, read-only properties with no defaults; ids, contacts, price
 * and times are strings, while status, type, is_flash and uid are integers.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * Implementing Serializable lets Java serialization write instances, and the data class supplies
 * equals, hashCode and copy over every property.
 */
data class AgreementDriverOrderResultBean(
    val aid: String,
    val cid: String,
    val count: String,
    val create_time: String,
    val driver_id: String,
    val driver_name: String,
    val driver_phone: String,
    val order_id: String,
    val order_price: String,
    val pid: String,
    val place_area: String,
    val place_name: String,
    val place_phone: String,
    val receive_time: String,
    val status: Int,
    val type: Int,
    val is_flash:Int,
    val uid: Int,
):Serializable
