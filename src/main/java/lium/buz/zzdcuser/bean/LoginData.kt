package lium.buz.zzdcuser.bean

/**
 * A login answer: the token, or for a third-party login without a bound phone (status 0) the
 * account to bind.
 */
data class LoginData(val data: DataBean?) {
    data class DataBean(val token: String?, val status: Int, val other_id: String?,
                        val name: String?, val headimg: String?)
}
