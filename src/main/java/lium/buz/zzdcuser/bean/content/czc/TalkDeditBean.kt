/*
 * Extends TalkBaseRecordBean with a DeditPrice P, an Int T and a read-only cancel_id string; the
 * data-class equals compares only these three.
 */
package lium.buz.zzdcuser.bean.content.czc

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean

data class TalkDeditBean(var P: DeditPrice,var T : Int,val cancel_id : String) : TalkBaseRecordBean()
