/*
 * Extends TalkBaseRecordBean with a CommentTapsBean P, a read-only Int T and a read-only String F;
 * the data-class equals compares only these three.
 */
package lium.buz.zzdcuser.bean.content.czc

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean

data class TalkCommentBean(var P : CommentTapsBean,val T : Int,val F : String) : TalkBaseRecordBean()
