/*
 * Wraps one mutable PRICE string, which TalkBillBean carries as its P field.
 */
package lium.buz.zzdcuser.bean.content.czc

data class BillPrice(var PRICE : String)
