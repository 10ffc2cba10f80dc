/*
 * Side-drawer menu fragment that opens a screen for each menu row and, on logout, confirms in a
 * dialog before ending the chat and app sessions and opening login. Each time the base class
 * reports the fragment as visible, it fetches the user's profile when logged in, stores it through
 * UserUtils and fills the header views (avatar, name, phone, hometown state) from the response.
 */
package lium.buz.zzdcuser.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.hyphenate.chat.EMClient
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseLazyFragment
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.JsonCallbackNoBindContext
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_home_menu.*

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.CustomerServiceCenterActivity
import lium.buz.zzdcuser.activity.LoginActivity
import lium.buz.zzdcuser.activity.MainActivity
import lium.buz.zzdcuser.activity.about.AboutActivity
import lium.buz.zzdcuser.activity.address.AddressListActivity
import lium.buz.zzdcuser.activity.authentication.ChooseRegionActivity
import lium.buz.zzdcuser.activity.chat.MyOrderListActivity
import lium.buz.zzdcuser.activity.guide.UserGuideActivity
import lium.buz.zzdcuser.activity.message.MessageListActivity
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity
import lium.buz.zzdcuser.activity.userInfo.UseSetActivity
import lium.buz.zzdcuser.activity.wallet.WalletActivity
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.LogUtil

class FragmentHomeMenu : BaseLazyFragment(), View.OnClickListener {

    override fun initView() {
        // Registers this fragment as the click handler for every id that onClick's when branches
        // on, so adding a menu row needs both an id here and a branch there.
        addOnClickListeners(R.id.menu_wallet, R.id.menu_address_layout, R.id.menu_aboutus_layout, R.id.rl_menuHelp,
                R.id.menu_msglist_layout, R.id.menu_choose_region, R.id.rl_menuSetting, R.id.menu_orderlist,
                R.id.menu_safe, R.id.btn_menuLogout)
    }

    override fun onClick(v: View?) {
        // A null view throws here; ids not listed fall through with no action.
        when (v!!.id) {
            R.id.menu_wallet -> startActivity(Intent(activity, WalletActivity::class.java))
            // Passes tag 1 and position 0 as extras, which AddressListActivity reads to pick its
            // mode.
            R.id.menu_address_layout -> startActivity(Intent(activity, AddressListActivity::class.java).putExtra("tag", 1).putExtra("position", 0))
            R.id.menu_aboutus_layout -> startActivity(Intent(activity, AboutActivity::class.java))
            R.id.rl_menuHelp -> startActivity(Intent(activity, UserGuideActivity::class.java))
            R.id.menu_msglist_layout -> startActivity(Intent(activity, MessageListActivity::class.java))
            R.id.menu_choose_region -> startActivity(Intent(activity, ChooseRegionActivity::class.java))
            R.id.rl_menuSetting -> startActivity(Intent(activity, CustomerServiceCenterActivity::class.java))
            R.id.menu_orderlist -> startActivity(Intent(activity, MyOrderListActivity::class.java))
            R.id.menu_safe -> startActivity(Intent(activity, SecurityCenterActivity::class.java))


            // The dialog only acts on the positive button; the negative one just dismisses it.
            R.id.btn_menuLogout -> IAlertDialog(context, Gravity.CENTER)
                    .setTitle("提示")
                    .setMessage("是否退出登录？")
                    .setPositiveMsg("退出")
                    .setNegativeMsg("取消")
                    .setPositiveOnClickListener { dialog, which ->
                        LogUtil.i(App.getInstance().phone, "环信", "退出环信")

                        // The chat logout runs first, then the drawer closes (assuming the host is
                        // MainActivity), and the app session clears before LoginActivity starts.
                        EMClient.getInstance().logout(false)
                        (activity as MainActivity).closeDrawers()

                        App.getInstance().signOut()

                        startActivity(Intent(activity, LoginActivity::class.java))
                    }
                    .show()
        }
    }

    /**
     * Both visibility hooks call the same fetch, so the header reloads every time the menu becomes
     * visible, not just once.
     */
    override fun onFirstUserVisible() {
        getUserMenuData()
    }

    override fun onUserVisible() {
        getUserMenuData()
    }

    private fun getUserMenuData() {
        // When not logged in, no request is made and the header keeps whatever it showed before.
        if (!UserUtils.isLogin()) {
            return
        }
        postData("user_api/user/userInfo", null,
                object : JsonCallbackNoBindContext<ResponseBean<UserInfoResultBean>>() {
                    override fun onSuccess(resJson: Response<ResponseBean<UserInfoResultBean>>) {
                        UserUtils.setUserInfo(resJson.body().data)
                        // The user panel only becomes clickable after a successful fetch, so it
                        // does nothing until profile data has arrived.
                        ll_userpanel.setOnClickListener {
                            startActivity(Intent(baseActivity, UseSetActivity::class.java))
                        }

                        displayImage(resJson.body().data.headimg, R.drawable.ic_default_head, qiv_userHead)

                        // An empty or null name shows the "未设置" placeholder instead of a blank.
                        tv_userName.text = if (TextUtils.isEmpty(resJson.body().data.name)) "未设置" else resJson.body().data.name
                        tv_userPhone.text = resJson.body().data.phone

                        // Hometown views update only when uuid is non-empty; otherwise they keep
                        // their layout or earlier text.
                        if (!TextUtils.isEmpty(resJson.body().data.uuid)) {
                          // Only status 1 counts as verified and shows aname; any other status
                          // shows the unverified text.
                          if (resJson.body().data.status==1){
                              tv_homeAddress.text = "当前家乡：${resJson.body().data.aname}"
                              tv_homeState.text = "已认证"
                          }else{
                              tv_homeAddress.text = "当前家乡认证未认证"
                              tv_homeState.text ="未认证"
                          }
                        }

                    }

                })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_home_menu
    }
}
