package lium.buz.zzdcuser.bean.content.czc

import java.io.Serializable

/** M MESSAGE 投诉内容
 * S STATUS  投诉状态：0待受理1已受理2已解决
 * P PHONE 投诉人电话
 * I IMG 上传图片
 * C CTIME 投诉时间（时间戳）*/
data class TalkTousuBean(
    var M:String,
    var S:Int,
    var P:String,
    var I:String,
    var C:String,
    var T:Int
):Serializable
