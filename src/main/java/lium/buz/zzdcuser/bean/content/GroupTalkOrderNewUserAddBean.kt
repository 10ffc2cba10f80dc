/*
 * Adds payload P to the base record fields for group notice records.
 */
package lium.buz.zzdcuser.bean.content

data class GroupTalkOrderNewUserAddBean(var P:OrderNewUserAddBean): TalkBaseRecordBean()
