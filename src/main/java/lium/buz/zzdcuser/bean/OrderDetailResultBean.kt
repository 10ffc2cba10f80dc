/*
 * Extends SimpleResponse with one mutable data field that holds an OrderDetailBean.
 */
package lium.buz.zzdcuser.bean

import com.lmlibrary.bean.SimpleResponse

data class OrderDetailResultBean(
    var data:OrderDetailBean
) : SimpleResponse() {
}
