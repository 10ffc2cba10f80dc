package lium.buz.zzdcuser.bean

/**
 * One post of the county circle, with its likes, comments and, for a shared carpool, the order.
 * type is the review state of one's own posts: 1 passed, 2 under review, 3 rejected.
 */
data class XianQData(val id: String, val headimg: String?, val uname: String?, val caretetime: Long,
                     val name: String?, val images: List<String>, val comment: List<CommentBean>,
                     var like_num: Int, var ulike: Int, val type: Int, val like: MutableList<LikeBean>,
                     val list: OrderInfo?, var isopen: Boolean) {

    data class LikeBean(var name: String? = null)

    /**
     * bid 0 is a comment on the post, otherwise a reply to pname.
     */
    data class CommentBean(var name: String? = null, var pname: String? = null, var content: String? = null,
                           var bid: Int = 0, var uid: Int = 0, var user: Int = 0)

    data class OrderInfo(val order_id: String, val place_address: String, val target_address: String?,
                         val schedule_time: String, val order_price: String, val count: Int, val car_num: Int)
}
