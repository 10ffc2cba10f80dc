package lium.buz.zzdcuser.bean

/**
 * The code and msg every answer carries; 100 is success.
 */
data class BaseBean(val code: Int, val msg: String?)
