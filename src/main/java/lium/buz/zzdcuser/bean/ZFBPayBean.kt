/*
 * Pairs a pay_info string with its order_id, both kept unparsed.
 */
package lium.buz.zzdcuser.bean

data class ZFBPayBean(
        val pay_info: String,
        val order_id: String
)
