/*
 * Holds a voice message's URL and its length, both as strings.
 */
package lium.buz.zzdcuser.bean.content

data class AudioBean(var URL:String,var LONG:String)
