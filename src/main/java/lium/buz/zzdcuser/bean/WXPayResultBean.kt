/*
 * Extends SimpleResponse, adding a data property that holds one WXPayBean.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class WXPayResultBean(
	val data: WXPayBean
) : SimpleResponse()
