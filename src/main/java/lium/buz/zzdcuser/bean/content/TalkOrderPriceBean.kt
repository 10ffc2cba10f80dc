package lium.buz.zzdcuser.bean.content

/**
 * 一口价消息体
 */
data class TalkOrderPriceBean(
    var P: OrderPriceBean
) : TalkBaseRecordBean()
