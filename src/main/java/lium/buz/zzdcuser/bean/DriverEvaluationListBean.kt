package lium.buz.zzdcuser.bean

/**
 * A driver's score and how many riders gave each star count.
 */
data class DriverEvaluationListBean(val list: DriverEvaluationBean, val star: List<Star>) {
    data class Star(val name: String, val num: String)
}
