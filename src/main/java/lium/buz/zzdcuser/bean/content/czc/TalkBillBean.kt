/*
 * Extends TalkBaseRecordBean with a BillPrice P and Int fields T and H; the data-class equals and
 * hashCode use only these three constructor properties.
 */
package lium.buz.zzdcuser.bean.content.czc

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean

data class TalkBillBean(var P : BillPrice,var T : Int,var H : Int) : TalkBaseRecordBean()
