/*
 * Holds one driver's detail record as an immutable data class, so equals, hashCode, copy and
 * toString are generated from its constructor properties, and it implements java.io.Serializable
 * for Java object serialization.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * Every property is a non-null String except other_id, typed Any, so readers must check its
 * runtime type, and serializing an instance throws NotSerializableException if other_id holds a
 * non-serializable object.
 */
data class DriverDetailResultBean(
		val active_time: String,
		val aid: String,
		val ali_number: String,
		val business: String,
		val cancel_order_count: String,
		val car_front: String,
		val car_number: String,
		val car_persons: String,
		val car_profile: String,
		val checkid: String,
		val cid: String,
		val create_time: String,
		val credit: String,
		val headimg: String,
		val id: String,
		val idcard: String,
		val idcard_back: String,
		val idcard_front: String,
		val idcard_hand: String,
		val invite_money: String,
		val is_carry: String,
		val is_czc: String,
		val is_dj: String,
		val is_pt: String,
		val is_sfc: String,
		val is_special: String,
		val is_title: String,
		val is_update_time: String,
		val jiacard_front: String,
		val lat: String,
		val lng: String,
		val losemoney: String,
		val losemoney2: String,
		val money: String,
		val name: String,
		val other_id: Any,
		val phone: String,
		val pid: String,
		val scope: String,
		val sex: String,
		val special_time: String,
		val status: String,
		val title_time: String,
		val today_time: String,
		val total_time: String,
		val type: String,
		val uuid: String,
		val xingcard_front: String,
		val yesterday_time: String
) :Serializable
