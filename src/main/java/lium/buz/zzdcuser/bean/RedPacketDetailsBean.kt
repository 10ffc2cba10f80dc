package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * A chat red packet; receive 1 means the driver has not taken it yet.
 */
data class RedPacketDetailsBean(val user_headimg: String, val phone: String, val title: String,
                                val receive: Int, val price: String, val receive_time: Long,
                                val driver_headimg: String, val driver_name: String) : Serializable
