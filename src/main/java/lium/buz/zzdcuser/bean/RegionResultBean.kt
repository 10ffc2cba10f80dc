/*
 * Serializable region entry with numeric id, display name and pinyin text.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class RegionResultBean(
        var id: Int,
        var name: String,
        var pinyin: String
) : Serializable
