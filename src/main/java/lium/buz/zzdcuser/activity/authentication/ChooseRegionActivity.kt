/*
 * Lets the user pick a hometown province, city and area, then posts the three ids to the server.
 * initView fills the selection from the stored user profile, or marks the screen as first-time if
 * the profile has no province. Each row opens RegionActivity, and onActivityResult stores the
 * returned bean. It then clears the lower levels and calls getProvinceData, which loads the next
 * level and fills it in. toSubmit posts pid, cid and aid, and on success returns a price to the
 * caller with RESULT_OK. While isFirst is true, the back key and back icon only show a reminder.
 */
package lium.buz.zzdcuser.activity.authentication

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.LoginActivity
import lium.buz.zzdcuser.bean.ConfirmAreaBean
import lium.buz.zzdcuser.bean.RegionResultBean
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.utils.IAlertDialog

class ChooseRegionActivity : BaseActivity() {
    /**
     * Selected province, city and area; the city and area pickers and the submit request read
     * their ids, so each must be set before the step below it.
     */
    var pbean: RegionResultBean? = null
    var cbean: RegionResultBean? = null
    var abean: RegionResultBean? = null
    /**
     * Set to true when there is no stored profile or its province name is empty; it then locks the
     * back navigation for this screen.
     */
    var isFirst: Boolean? = false

    override fun getLayoutId(): Int {
        return R.layout.activity_chooseregion
    }


    override fun initView(savedInstanceState: Bundle?) {
        addOnClickListeners(
            R.id.rl_province,
            R.id.rl_city,
            R.id.rl_area,
            R.id.btn_confirm,
            R.id.tv_where
        )
        intent.getBooleanExtra("force", false)
        val userInfoResultBean = UserUtils.getUserInfo(UserInfoResultBean::class.java)
        // A missing profile or an empty pname counts as a first visit, so the labels stay empty
        // and nothing is selected.
        if (userInfoResultBean == null || TextUtils.isEmpty(userInfoResultBean!!.pname)) {
            isFirst = true
        } else {
            pbean = RegionResultBean(userInfoResultBean.pid, userInfoResultBean.pname, "")
            cbean = RegionResultBean(userInfoResultBean.cid, userInfoResultBean.cname, "")
            abean = RegionResultBean(userInfoResultBean.aid, userInfoResultBean.aname, "")
            findViewById<TextView>(R.id.tv_province).text = pbean!!.name
            findViewById<TextView>(R.id.tv_city).text = cbean!!.name
            findViewById<TextView>(R.id.tv_area).text = abean!!.name
            isFirst = false
        }
        // On a first visit the title has no normal back handler; the overridden setIvBack shows
        // the icon but makes it only show a toast.
        if (isFirst!!) {
            setTitle("选择家乡")
            setIvBack()
        } else {
            setTitleWithBack("选择家乡")
        }

    }

    override fun setIvBack() {
        // The null check skips everything if the layout has no left_img view.
        if (findViewById<View>(R.id.left_img) != null) {
            findViewById<View>(R.id.left_img).visibility = View.VISIBLE
            findViewById<View>(R.id.left_bar).setOnClickListener { ToastUtils.showToast("请先完善家乡信息哦") }
        }
    }

    /**
     * 跳转登录页面
     */

    private fun focusToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        // The `!!` throws if the click arrives with a null view.
        when (view!!.id) {
            R.id.btn_confirm -> {
                toSubmit()
            }
            R.id.rl_province -> {
                val intent1 = Intent(this, RegionActivity::class.java)
                intent1.putExtra("type", "p")
                // Request codes 100, 101 and 102 are matched to province, city and area in
                // onActivityResult.
                startActivityForResult(intent1, 100)
            }
            R.id.rl_city -> {
                // The parent label is checked instead of the bean. The code sets or clears label
                // and bean together, so an empty label means no province is chosen yet.
                if (findViewById<TextView>(R.id.tv_province).text.length == 0) {
                    ToastUtils.showToast("请先选择所在省份")
                    return
                }
                val intent2 = Intent(this, RegionActivity::class.java)
                intent2.putExtra("type", "c")
                // The parent's id is passed as the string extra "id" so that RegionActivity can
                // list only its children.
                intent2.putExtra("id", pbean!!.id.toString())
                startActivityForResult(intent2, 101)
            }
            R.id.rl_area -> {
                if (findViewById<TextView>(R.id.tv_city).text.length == 0) {
                    ToastUtils.showToast("请先选择所在市区")
                    return
                }
                val intent3 = Intent(this, RegionActivity::class.java)
                intent3.putExtra("type", "a")
                intent3.putExtra("id", cbean!!.id.toString())
                startActivityForResult(intent3, 102)
            }
            R.id.tv_where -> {
                // Tells the user that a missing hometown is not yet in service. The positive
                // button opens a web page in an external viewer through ACTION_VIEW.
                val dialog = IAlertDialog(this@ChooseRegionActivity,IAlertDialog.LayoutStyle.DEFAULT,Gravity.CENTER)
                dialog.setTitle("提示")
                dialog.setMessageGravity(Gravity.CENTER)
                dialog.setMessage("未找到家乡是因为当地还未开通运营\n您可立即前往申请运营哦")
                dialog.setPositiveSpanned("<font color='#89B92A'>我要运营</font>")
                dialog.setNagativeSpanned("取消")
                dialog.setPositiveOnClickListener(object :DialogInterface.OnClickListener{
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        var intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://m.operator.example/phone/index/joinUS.html"))
                        startActivity(intent)
                    }
                })
              dialog.show()
            }
            else -> {
            }
        }
    }

    private fun toSubmit() {
        // All three levels are required, so the null checks below always pass after this guard.
        if (pbean == null || cbean == null || abean == null ){
            ToastUtils.showToast("请先完善家乡信息哦")
            return
        }
        var map = HashMap<String,String>()
        if (pbean != null){
            map.put("pid",pbean!!.id.toString())
        }
        if (cbean != null){
            map.put("cid",cbean!!.id.toString())
        }
        if (abean != null){
            map.put("aid",abean!!.id.toString())
        }
        postData("user_api/user/confirmArea",map,object : DialogCallback<ResponseBean<ConfirmAreaBean>>(this){
            override fun onSuccess(response: Response<ResponseBean<ConfirmAreaBean>>?) {
                ToastUtils.showToast("${response!!.body().msg}")
                // The server's msg is shown whatever the outcome. Only code 100 sends back the
                // price and finishes, which is how a first-time user leaves.
                if (response.body().code == 100){
                    val intent = Intent()
                    intent.putExtra("price",response.body().data.price)
                    setResult(RESULT_OK,intent)
                    finish()
                }
            }
        })

    }

    /**
     * Loads one level of regions and cascades downward. Example: after province id 5 is picked, it
     * requests type "c" with id "5". The first city becomes cbean if none is set, and then type
     * "a" is requested with that city's id. Each data[0] read needs the returned list to be
     * non-empty.
     */
    fun getProvinceData(type: String, id: String?){
        val mapParams  = java.util.HashMap<String,String>()
        mapParams["type"] = type
        if (id != null){
            mapParams["id"] = id
        }
        // 用返回列表的第一项填充当前级别，并继续加载下一级
        postData("user_api/site/getRegion",mapParams, object :DialogCallback<ResponseBean<List<RegionResultBean>>>(this){
            override fun onSuccess(response: Response<ResponseBean<List<RegionResultBean>>>) {
                when (type) {
                    "p" -> {
                        // An existing province or city is kept, and only an empty slot takes the
                        // first entry; the next level is loaded either way.
                        if (pbean == null) {
                            pbean = response.body().data[0]
                        }
                        findViewById<TextView>(R.id.tv_province).text = pbean!!.name
                        getProvinceData("c", pbean!!.id.toString())
                    }
                    "c" -> {
                        if (cbean == null) {
                            cbean = response.body().data[0]
                        }
                        findViewById<TextView>(R.id.tv_city).text = cbean!!.name
                        getProvinceData("a", cbean!!.id.toString())
                    }
                    "a" -> {
                        // The area is always replaced with the first entry, even if one was
                        // already chosen.
                        abean = response.body().data[0]
                        findViewById<TextView>(R.id.tv_area).text = abean!!.name
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null result intent leaves the current selection unchanged. resultCode is not checked.
        if (intent == null)
            return
        // The cast needs a RegionResultBean under the "bean" extra; any other value fails here.
        val bean = intent.getSerializableExtra("bean") as RegionResultBean
        when (requestCode) {
            100 -> {
                pbean = bean
                // Lower levels and their labels are cleared so the cascading load below fills them
                // from the new parent instead of keeping stale children.
                cbean = null
                abean = null
                findViewById<TextView>(R.id.tv_city).text = ""
                findViewById<TextView>(R.id.tv_area).text = ""
                findViewById<TextView>(R.id.tv_province).text = pbean!!.name
                getProvinceData("c", pbean!!.id.toString())
            }
            101 -> {
                // A new city makes the old area invalid, so the area is cleared and reloaded for
                // this city.
                cbean = bean
                abean = null
                findViewById<TextView>(R.id.tv_area).text = ""
                findViewById<TextView>(R.id.tv_city).text = cbean!!.name
                getProvinceData("a", cbean!!.id.toString())
            }
            102 -> {
                // The area is the last level, so no further load follows.
                abean = bean
                findViewById<TextView>(R.id.tv_area).text = abean!!.name
            }
            else -> {
            }
        }
    }

    override fun doOnBackPressed() {
        // A first-time user cannot go back and only sees the reminder. Otherwise the base back
        // handling runs.
        if (isFirst!!) {
            ToastUtils.showToast("请先完善家乡信息哦")
        } else {
            super.doOnBackPressed()
        }
    }
}
