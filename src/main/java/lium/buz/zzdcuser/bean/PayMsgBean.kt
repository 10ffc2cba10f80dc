/*
 * Mutable holder combining an order result, user_money text and a discount list.
 */
package lium.buz.zzdcuser.bean

import java.util.ArrayList

data class PayMsgBean(
        var order: OrderPayMsgResultBean,
        var user_money: String,
        var discount_list: ArrayList<OrderPayMsgResultBeanDiscount>
)
