/*
 * Holds an integer id plus prize, v and tab strings, and is not Serializable.
 */
package lium.buz.zzdcuser.bean

data class CheckChouJiangBean(
    val id: Int,
    val prize: String,
    val v: String,
    val tab: String
)
