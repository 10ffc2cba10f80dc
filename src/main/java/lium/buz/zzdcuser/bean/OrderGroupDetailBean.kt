/*
 * Holds one group order's detail: start and target places, driver and vehicle, price, status,
 * counts and a list of OrderGroupUser entries.
 */
package lium.buz.zzdcuser.bean

/**
 * Coordinates, price and timestamps are strings that callers must parse; copy() is shallow, so
 * copies share one mutable user_list.
 */
data class OrderGroupDetailBean(
    val aid: String,
    val car_brand: String,
    val car_number: String,
    val cid: String,
    val complete_time: String,
    val count: Int,
    val create_time: String,
    val driver_id: String,
    val driver_uuid: String,
    val headimg: String,
    val id: String,
    val is_temp: String,
    val leave_time: String,
    val leave_timestamp: String,
    val order_sn: String,
    val pid: String,
    val place_lat: String,
    val place_lng: String,
    val place_name: String,
    val price: String,
    val status: Int,
    val target_lat: String,
    val target_lng: String,
    val target_name: String,
    val total_count: Int,
    val type: String,
    val uid: String,
    val user_list: ArrayList<OrderGroupUser>
)
