/*
 * Groups UserHelpBean entries under one type_name as a Serializable value.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class UserHelpResultBean(val type_name: String, val list: List<UserHelpBean>):Serializable
