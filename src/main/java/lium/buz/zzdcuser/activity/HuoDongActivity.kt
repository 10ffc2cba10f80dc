/*
 * Activity screen that sets a back-enabled title and immediately posts one page request to the
 * activity list endpoint, sending the stored user's aid with the page number and page size. The
 * response is parsed by a DialogCallback as a list of AddressListResultBean wrapped in
 * ResponseBean.
 */
package lium.buz.zzdcuser.activity

import android.os.Bundle

import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.AddressListResultBean
import lium.buz.zzdcuser.bean.UserInfoResultBean

/**
 * 活动
 */
class HuoDongActivity : BaseActivity() {
    /**
     * The request asks for page 1 of 10 items; nothing in this class changes either value.
     */
    var pagesize = 10
    var page = 1
    override fun getLayoutId() = R.layout.activity_huodong

    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("活动")
        getActivityList()
    }


    private fun getActivityList() {
        val params = HashMap<String, String>()
        // Reads aid from the stored user info as UserInfoResultBean and sends it as a string.
        params["aid"] = UserUtils.getUserInfo(UserInfoResultBean::class.java).aid.toString()
        params["page"] = page.toString()
        params["pagesize"] = pagesize.toString()
        postData("/app/site/activityList", params, object : DialogCallback<ResponseBean<ArrayList<AddressListResultBean>>>(this) {
            override fun onSuccess(response: Response<ResponseBean<ArrayList<AddressListResultBean>>>) {

            }
        })
    }

}
