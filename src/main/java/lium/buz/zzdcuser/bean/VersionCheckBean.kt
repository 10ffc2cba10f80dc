/*
 * Immutable holder for version-check fields, made Serializable so instances can go through Java
 * serialization.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class VersionCheckBean(
    val android: String,
    val constraint: Int,
    val create_time: Long,
    val description: String,
    val id: Int,
    val ios: String,
    val oversion: String,
    val type: String,
    val version: String
):Serializable
