/*
 * Adds a ZFBPayBean data payload to whatever SimpleResponse already carries.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class ZFBPayResultBean(val data: ZFBPayBean) : SimpleResponse()
