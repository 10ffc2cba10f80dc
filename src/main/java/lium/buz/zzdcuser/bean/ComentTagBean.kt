/*
 * Key and value string pair that is both a SimpleResponse subtype and Serializable.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse
import java.io.Serializable

data class ComentTagBean(val key: String, val value: String) : SimpleResponse(), Serializable
