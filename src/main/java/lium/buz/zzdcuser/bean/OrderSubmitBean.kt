/*
 * Holds one submitted order as read from a response. It has a place_ group and a target_ group,
 * each with a name, phone, address and coordinates. Alongside these are schedule, payment, type
 * and status fields. Every field is a String except status and number, which are Int, so
 * coordinates and timestamps must be parsed by callers.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

/**
 * As a data class, it compares, hashes and copies by every constructor field. All are val, so a
 * changed order needs copy().
 */
data class OrderSubmitBean(val id: String,
                           val aid: String,//地区id
                           val audio: String,//语音留言
                           val audio_length: String,
                           val cid: String,
                           val count: String,
                           val create_time: String,//订单时间
                           val is_consult: String,
                           val order_id: String,//订单id
                           val payment: String,
                           val pid: String,
                           val place_address: String,
                           val place_area: String,
                           val place_lat: String,
                           val place_lng: String,
                           val place_name: String,
                           val place_phone: String,
                           val schedule_time: String,
                           val schedule_timestamp: String,
                           val status: Int,//订单状态
                           val target_address: String,
                           val target_lat: String,
                           val target_lng: String,
                           val target_name: String,
                           val target_phone: String,
                           val type: String,
                           val uid: String,
                           val number: Int/*订单编号*/) : SimpleResponse()
