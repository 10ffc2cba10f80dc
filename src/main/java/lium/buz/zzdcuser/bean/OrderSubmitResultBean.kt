/*
 * Wraps one OrderSubmitBean as mutable data, extending SimpleResponse.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class OrderSubmitResultBean(var data: OrderSubmitBean) : SimpleResponse()
