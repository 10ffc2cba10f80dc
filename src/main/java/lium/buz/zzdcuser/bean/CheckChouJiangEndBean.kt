/*
 * Immutable value holder for an integer id, a prize string and two further strings, v and tab.
 */
package lium.buz.zzdcuser.bean

data class CheckChouJiangEndBean(val id: Int, val prize: String, val v: String, val tab: String)
