/*
 * Picture payload with a single image URL that may be null.
 */
package lium.buz.zzdcuser.bean.content

data class PictureBean(var URL:String?)
