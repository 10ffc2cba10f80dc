/*
 * Bundles five MessageBean values under the system, loose, coupon, order and complaint properties.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class MessageListBean(
    val system: MessageBean,
    val loose: MessageBean,
    val coupon: MessageBean,
    val order: MessageBean,
    val complaint: MessageBean
) : Serializable
