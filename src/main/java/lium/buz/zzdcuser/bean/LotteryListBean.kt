/*
 * Response type that extends SimpleResponse and carries a mutable ArrayList of LotteryItemBean
 * records in data.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class LotteryListBean(val data: ArrayList<LotteryItemBean>) : SimpleResponse()
