/*
 * Response type that extends SimpleResponse and carries a read-only List of ComentTagBean
 * key/value pairs in data.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class ComentTagResultBean(val data: List<ComentTagBean>) : SimpleResponse()
