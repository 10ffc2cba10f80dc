/*
 * Serializable data class that holds an AddressBean together with two String values.
 */
package lium.buz.zzdcuser.bean.content

import java.io.Serializable

data class TalkAddressBean(
        var P: AddressBean,
        var M: String,
        var S: String
) : Serializable {
}
