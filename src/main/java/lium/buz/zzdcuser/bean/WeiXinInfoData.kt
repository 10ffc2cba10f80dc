/*
 * Carries the openid from a WeChat answer; the field may be null.
 */
package lium.buz.zzdcuser.bean

data class WeiXinInfoData(val openid: String?)
