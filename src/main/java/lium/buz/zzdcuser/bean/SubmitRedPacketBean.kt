/*
 * Immutable Serializable record of one red packet submission.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * create_time is a Long here but an Int in UserHelpBean.
 */
data class SubmitRedPacketBean(val price: String, val create_time: Long, val type: Int, val order_id: String,
                               val pay_id: String, val user_id: String, val driver_id: String, val title:String) : Serializable
