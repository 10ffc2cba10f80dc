/*
 * An immutable, Serializable record of one saved address. Its longitude and latitude are kept as
 * strings, while sex, def and address_type are integer codes.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class AddressListResultBean(
    val id: Int,
    val uid: Int,
    val pid: Int,
    val cid: Int,
    val aid: Int,
    val address: String,
    val address_detail: String,
    val phone: String,
    val name: String,
    val sex: Int,
    val lng: String,//经度
    val lat: String,//纬度
    val def: Int,
    val area: String,
    val address_type: Int,
    val address_name: String
):Serializable
