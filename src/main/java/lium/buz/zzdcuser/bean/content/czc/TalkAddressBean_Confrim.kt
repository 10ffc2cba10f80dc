/*
 * Holds an Int S, a String M and an Address P, and implements Serializable.
 */
package lium.buz.zzdcuser.bean.content.czc

import java.io.Serializable

data class TalkAddressBean_Confrim(var S : Int,var M: String,var P: Address) : Serializable
