/*
 * Payment chat record carrying three strings on top of TalkBaseRecordBean.
 */
package lium.buz.zzdcuser.bean.content.czc

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean

/**
 * Generated equals and copy use only P, PRICE and U.
 */
data class TalkPayBean(var P:String,var PRICE:String,var U:String) :
    TalkBaseRecordBean()
