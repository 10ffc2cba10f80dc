/*
 * Serializable data holder with single-letter fields; nullable strings need explicit values,
 * numeric fields default to zero.
 */
package lium.buz.zzdcuser.service

import java.io.Serializable

data class BaseTransferBean(
        var M: String?,
        var P: String?,
        var S: Int = 0,
        var U: Int = 0,
        var I: String?,
        var N: String?,
        var T: Long = 0,
        var L: Int = 0,
        var Y: String?,
        var STATUS: Int = 0,
) : Serializable
