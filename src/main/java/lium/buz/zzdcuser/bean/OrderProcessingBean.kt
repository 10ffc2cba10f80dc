/*
 * Groups order process entries into four named lists, carried as one Java-serializable value.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class OrderProcessingBean(
    val shunfeng: List<OrderProcessDataBean>,
    val taxi: List<OrderProcessDataBean>,
    val behalf: List<OrderProcessDataBean>,
    val damages: List<OrderProcessDataBean>
): Serializable {}
