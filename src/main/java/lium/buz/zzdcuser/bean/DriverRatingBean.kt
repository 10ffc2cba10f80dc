package lium.buz.zzdcuser.bean

import lium.buz.zzdcuser.bean.content.czc.CommentTapBean

/**
 * The rating tags offered for one star count.
 */
data class DriverRatingBean(val star: Int, val stara: List<CommentTapBean>)
