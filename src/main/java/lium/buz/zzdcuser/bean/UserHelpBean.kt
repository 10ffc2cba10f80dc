/*
 * Immutable Serializable record of one help entry, held in UserHelpResultBean's list.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class UserHelpBean(val content:String, val create_time:Int, val id: Int, val notice_type: Int, val product_type: Int, val side_type: Int, val title:String,val video:String): Serializable
