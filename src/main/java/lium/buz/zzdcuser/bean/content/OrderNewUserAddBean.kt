/*
 * Payload that carries a head image URL, which may be null.
 */
package lium.buz.zzdcuser.bean.content

data class OrderNewUserAddBean(var HEADURL:String?)
