/*
 * Serializable wrapper around a single non-null string named temp.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

data class SMSResultBean(val temp:String):Serializable
