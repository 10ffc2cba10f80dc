/*
 * Response type extending SimpleResponse that carries one PayMsgBean in data.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class PayMsgResultBean(var data: PayMsgBean) : SimpleResponse()
