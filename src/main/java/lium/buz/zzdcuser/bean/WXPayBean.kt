/*
 * Immutable holder of payment fields, all typed as String, prices and timestamp included.
 */
package lium.buz.zzdcuser.bean

data class WXPayBean(
        val appid: String,
        val bonus: String,
        val discount_price: String,
        val noncestr: String,
        val order_id: String,
        val order_price: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val price: String,
        val sign: String,
        val status: String,
        val timestamp: String
)
