package lium.buz.zzdcuser.bean

/**
 * One page of questions; num is the number of pages.
 */
data class QuestionListBean(val num: Int, val want: List<WantBean>?) {
    data class WantBean(val id: String, val title: String)
}
