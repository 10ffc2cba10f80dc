/*
 * Describes a discount tied to an order; every field, amounts and times included, is kept as a
 * String.
 */
package lium.buz.zzdcuser.bean

data class OrderPayMsgResultBeanDiscount(
        val id: String,
        val end_time: String,
        val min_amount: String,
        val minus_money: String,
        val order_id: String,
        val start_time: String,
        val title: String,
        val used_time: String
)
