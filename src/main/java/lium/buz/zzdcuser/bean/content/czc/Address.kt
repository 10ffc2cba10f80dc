/*
 * Holds one mutable string, TEXT, which TalkAddressBean_Confrim carries as its P field.
 */
package lium.buz.zzdcuser.bean.content.czc

data class Address(var TEXT : String)
