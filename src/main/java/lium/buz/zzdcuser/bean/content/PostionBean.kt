/*
 * Position payload that pairs a point string with an address string.
 */
package lium.buz.zzdcuser.bean.content

data class PostionBean(var POINT:String,var ADDRESS:String)
