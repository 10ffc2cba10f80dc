/*
 * Holds an order's payment result: ids and codes are Int, while every money amount stays a String.
 */
package lium.buz.zzdcuser.bean

data class OrderPayMsgResultBean(
        val aid: Int,
        val cid: Int,
        val id: Int,
        val pid: Int,
        val order_id: String,
        val order_price: String,
        val price: String,
        val bonus: String,
        val discount_money: String,
        val status: Int,
        val type: Int
)
