/*
 * Response type that extends SimpleResponse and carries a mutable ArrayList of CheckChouJiangBean
 * items in data.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class CheckChouJiangResultBean(val data: ArrayList<CheckChouJiangBean>) : SimpleResponse()
