/*
 * Serializable pair of an integer status and a non-null token string.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class LoginResultBean(
        val status: Int,
        val token: String
) : Serializable
