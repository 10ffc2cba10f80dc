/*
 * Serializable record linking uid, driver_id and order ids; car_order_id is an Int, while order_id
 * and order_order_id are Strings.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class OrderProcessDataBean(
        val uid: Int,
        val driver_id: Int,
        val id: Int,
        val order_id: String,
        val type: Int,
        val car_order_id:Int,
        val order_order_id: String
) : Serializable
