/*
 * Pairs a read-only Int key and String value with a mutable Int T; CommentTapsBean keeps a list of
 * these.
 */
package lium.buz.zzdcuser.bean.content.czc

data class CommentTapBean(val key : Int,val value: String,var T : Int)
