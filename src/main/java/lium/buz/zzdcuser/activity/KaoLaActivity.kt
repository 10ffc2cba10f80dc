/*
 * Screen with a back-enabled title that listens for clicks on ll_paotui and opens PaoTuiActivity
 * when it is tapped; every click also reaches the base class handler first.
 */
package lium.buz.zzdcuser.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lmlibrary.base.BaseActivity

import lium.buz.zzdcuser.R

/**
 * 考拉
 */
class KaoLaActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_kaola

    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("考拉")
        addOnClickListeners(R.id.ll_paotui)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v!!.id == R.id.ll_paotui) {
            startActivity(Intent(this, PaoTuiActivity::class.java))
        }
    }
}
