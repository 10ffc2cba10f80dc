package lium.buz.zzdcuser.bean

/**
 * One wallet item; ex_time is the seconds left before it expires, the times are unix seconds.
 */
data class MyWalletBean(val name: String, val price: String, val rule_content_url: String,
                        var ex_time: Long, val create_time: String, val end_time: String)
