/*
 * Response type that extends SimpleResponse and carries a single CheckChouJiangEndBean in its data
 * field.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class CheckChouJiangEndResultBean(val data: CheckChouJiangEndBean) : SimpleResponse()
