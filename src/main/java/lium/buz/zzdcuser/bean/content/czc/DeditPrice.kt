/*
 * Wraps one mutable PRICE string, which TalkDeditBean carries as its P field.
 */
package lium.buz.zzdcuser.bean.content.czc

data class DeditPrice(var PRICE : String)
