/*
 * Holds a java.util.ArrayList of CommentTapBean entries, which TalkCommentBean carries as its P
 * field.
 */
package lium.buz.zzdcuser.bean.content.czc

import java.util.ArrayList

data class CommentTapsBean(val TAPS : ArrayList<CommentTapBean>)
