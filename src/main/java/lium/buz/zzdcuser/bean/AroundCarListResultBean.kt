/*
 * Holds one car entry where coordinates and direction are strings, is_carry is the only integer,
 * and Java serialization can write it.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class AroundCarListResultBean(
    val headimg: String,
    val id: String,
    val is_carry: Int,
    val lat: String,
    val lng: String,
    val direction: String,
    val name: String,
    val phone: String,
    val uuid: String,
):Serializable
