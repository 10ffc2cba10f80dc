/*
 * Serializable holder of one price string, which is nullable, so readers must handle null.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class ConfirmAreaBean(val price: String?) : Serializable {
}
