/*
 * Holds an order price, kept as a string rather than a number.
 */
package lium.buz.zzdcuser.bean.content

data class OrderPriceBean(var PRICE:String)
