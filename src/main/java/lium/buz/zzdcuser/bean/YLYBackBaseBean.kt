package lium.buz.zzdcuser.bean

/**
 * The upload service's answer code; 0 is success.
 */
data class YLYBackBaseBean(val code: Int)
