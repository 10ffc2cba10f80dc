/*
 * Read-only data class for one history entry, with a nested TalkHistoryUser and TalkHistoryDriver.
 */
package lium.buz.zzdcuser.bean.content

/**
 * Most ids and flags are Strings; only direction, type and is_qun are Ints, so compare them
 * accordingly.
 */
data class TalkHistoryBean(
    val content: String,
    val create_time: String,
    val direction: Int,
    val driver_id: String,
    val driver_uuid: String,
    val id: String,
    val is_read: String,
    val is_receive: String,
    val order_id: String,
    val show_data: String,
    val style: String,
    val tid: String,
    val type: Int,
    val user_id: String,
    val user_uuid: String,
    val is_qun: Int,
    val p_show: String,
    val user: TalkHistoryUser,
    val driver:TalkHistoryDriver
) {
}
