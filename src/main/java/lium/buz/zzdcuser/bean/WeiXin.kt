package lium.buz.zzdcuser.bean

/**
 * A WeChat answer handed on by EventBus: type 1 sign-in (with its code), 2 share.
 */
data class WeiXin(val type: Int, val errCode: Int, val code: String?)
