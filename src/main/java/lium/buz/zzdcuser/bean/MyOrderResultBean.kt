/*
 * Carries one order's values read-only: ids, names, phones, addresses, times as strings, integer
 * codes and a list of OrderGroupUser entries.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * Java serialization succeeds only if the OrderGroupUser objects in user_list are serializable
 * too.
 */
data class MyOrderResultBean(
    val uid : Int,
    val create_time : String,
    val errand_type : Int,
    val id : Int,
    val type : Int,
    val place_name : String,
    val place_phone : String,
    val order_id : String,
    val place_address : String,
    val target_address : String,
    val audio : String,
    val audio_length : String,
    val status : Int,
    val receive_time : String,
    val target_name : String,
    val issue_time : String,
    val fride_id : Int,
    val t_type :String,
    val headimg :String,
    val fride_order_id :String,
    val user_list :List<OrderGroupUser>
) : Serializable{
}
