/*
 * Wraps an OrderGroupDetailBean as the data payload of a SimpleResponse.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class OrderGroupDetailResultBean(var data: OrderGroupDetailBean) : SimpleResponse()
