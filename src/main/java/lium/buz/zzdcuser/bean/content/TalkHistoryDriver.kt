/*
 * Read-only data class holding a driver's headimg, id and name as Strings.
 */
package lium.buz.zzdcuser.bean.content

data class TalkHistoryDriver(
    val headimg: String,
    val id: String,
    val name: String
) {
}
