/*
 * Immutable serializable record of one user tied to an order; all its String fields may be null.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class OrderUserListBean(
        val id:Int,
        val order_id:String?,
        val uid:Int,
        val headimg:String?, //头像
        val uuid:String?,
        val type:Int,
        val is_fride:Int,    //是否为好友
        val isCheck:Boolean,    //是否被选择
        val name:String?
) : Serializable
