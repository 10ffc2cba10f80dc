/*
 * Shows a full-screen splash with a five-second countdown that opens MainActivity when it ends,
 * and a skip label that opens it at once. For a logged-in user, it also refreshes the stored user
 * info and requests ads. The first ad's picture goes into ad_image, and tapping the ad opens its
 * url. Tapping skip or the ad disposes mCompositeDisposable so the countdown can no longer
 * navigate. Coming back to this screen later sends the user straight to MainActivity.
 */
package lium.buz.zzdcuser.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bradaria.hjcdriver.bean.ADResultBean
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lzy.okgo.model.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_splash.*
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.bean.UserInfoResultBean

class SplashActivity : BaseActivity() {


    /**
     * Flips on every onResume: the first resume only sets it false, and the next resume, such as
     * coming back from the ad's link, navigates.
     */
    var isFirst = true
    override fun getLayoutId(): Int {

        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, because requestWindowFeature fails once a content view has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {

        if (UserUtils.isLogin()){
            val userInfoResultBean = UserUtils.getUserInfo(
                UserInfoResultBean::class.java
            )
            getUserInfoData()

            if (!TextUtils.isEmpty(userInfoResultBean.aid.toString())){
                getAds(userInfoResultBean.aid.toString())
            }
        }

        time(5)


        tv_skip.setOnClickListener {
            // Stops the countdown so its doOnComplete cannot start MainActivity a second time.
            mCompositeDisposable.dispose()

            changeActivituy()
        }

    }

    private fun changeActivituy() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of stacking
        // another one, and finish keeps Back from returning here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        startActivity(intent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    fun time(l: Long) {
        // With l = 5, interval emits 0, 1, 2… one second apart, starting after the first second.
        // The map turns these into 5, 4… 0, and take(6) completes after 0, about six seconds in,
        // which triggers changeActivituy.
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
            .map(object : Function<Long, Long> {
                override fun apply(t: Long): Long {
                    return (l - t)
                }

            }).take(l+1).observeOn(AndroidSchedulers.mainThread()).doOnComplete(object : Action{
                override fun run() {
                    changeActivituy()
                }

            }).subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {

                    tv_skip.setText(t.toString() + " 跳过")
                }

            }))
    }


    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            //非首次回到此页时直接进入主页
            changeActivituy()
        }
        isFirst = !isFirst
    }

    private fun getUserInfoData() {

        postData(
            "user_api/user/userInfo",
            null,
            UserInfoCallback()
        )
    }

    class UserInfoCallback :
        JsonCallbackNoBindContext<ResponseBean<UserInfoResultBean>>() {
        override fun onSuccess(response: Response<ResponseBean<UserInfoResultBean>>) {

            val userInfoResultBean = response.body().data
            // Only code 100 counts as success; any other response leaves the stored user info
            // unchanged.
            if (response.body().code == 100) UserUtils.setUserInfo(userInfoResultBean)


        }


    }


    private fun getAds(aid: String) {

        val params = HashMap<String, String>()
        params.put("type", "1")
        params.put("send_type", "3")
        params.put("aid", aid)
        postData(
            "user_api/site/get_ads",
            params,
            AdsCallback(this)
        )

    }

    /**
     * Holds the activity so it can find ad_image and start the link intent when the response
     * arrives.
     */
    class AdsCallback(val activity: SplashActivity) : JsonCallbackNoBindContext<ResponseBean<List<ADResultBean>>>() {
        override fun onSuccess(response: Response<ResponseBean<List<ADResultBean>>>?) {
            if (response != null){
                if (response.body() == null)
                return
                if (response.body()!!.code == 100 && !response.body()!!.data.isNullOrEmpty()){
                    // Only the first ad is used, with start_page shown until its picture loads.
                    val adResultBean = response.body()!!.data[0]
                    Glide.with(activity.applicationContext).load(adResultBean.picture).apply(
                        RequestOptions().placeholder(R.drawable.start_page)
                    ).into(activity.findViewById<ImageView>(R.id.ad_image))

                    // The ad becomes tappable only when it has a non-empty url.
                    if (!TextUtils.isEmpty(adResultBean.url))
                    activity.findViewById<ImageView>(R.id.ad_image).setOnClickListener(AdClickListener(activity,adResultBean))

                }

            }
        }

    }

    class AdClickListener(val activity: SplashActivity,val adBean: ADResultBean) : View.OnClickListener{
        override fun onClick(v: View?) {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adBean.url))
            activity.startActivity(intent)
            // Disposing after leaving for the link keeps the countdown from navigating meanwhile.
            // On return, onResume then opens MainActivity.
            activity.mCompositeDisposable.dispose()
        }
    }
}
