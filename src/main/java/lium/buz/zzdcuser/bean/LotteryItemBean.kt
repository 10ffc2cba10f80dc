/*
 * Immutable record with an id, prize, v, an integer type and a name.
 */
package lium.buz.zzdcuser.bean

data class LotteryItemBean(val id: Int, val prize: String, val v: String, val type: Int, val name: String) {
}
