/*
 * Holds three mutable Int fields and implements Serializable, so Java serialization can write it.
 */
package lium.buz.zzdcuser.bean.content.czc

import java.io.Serializable

data class TalkAddressBean(var S : Int,var T: Int,var H: Int) : Serializable
