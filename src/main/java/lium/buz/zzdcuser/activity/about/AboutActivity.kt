/*
 * Shows the about screen with the app version, links to web pages and feedback, and an update
 * check. On start, getversion(false) posts the installed versionName to the server, and a code-100
 * reply goes to checkAppInfo, which shows or hides the update row from App.checkVersion. Tapping
 * the update row repeats the request with install set to true, so checkAppInfo also opens the
 * version dialog, whose confirm button hands the download link to the system. A second path,
 * showUpdatePanel then downLoadApk then installApk, downloads the APK in-app with OkGo, shows
 * progress in the panel held in dowloadPanelDialog, and opens the file with the package installer.
 */
package lium.buz.zzdcuser.activity.about

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.lmlibrary.Constants
import com.lmlibrary.UserUtils
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.AppUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.File

import kotlinx.android.synthetic.main.activity_about.*

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.activity.common.WebActivity
import lium.buz.zzdcuser.bean.UserInfoResultBean
import lium.buz.zzdcuser.bean.VersionCheckBean
import lium.buz.zzdcuser.utils.IAlertDialog

class AboutActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setTitleWithBack("关于我们")
        tv_version.text = AppUtils.getVersionName(this)
        // Both link texts get underlined by setting their paint flags.
        tvAbout0.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvAbout1.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // These rows are all routed to onClick below.
        addOnClickListeners(
                R.id.aboutus_layout, R.id.feedback_layout,
                R.id.menu_aboutus_product_layout, R.id.update_toupdate_layout,
                R.id.menu_aboutus_service_layout, R.id.menu_aboutus_privacy_layout,
                R.id.tvPhone
        )
        // The update row stays hidden until checkAppInfo finds that App.checkVersion accepts the
        // server version.
        linUpdate.visibility = View.GONE
        // Silent check on open: false means only the row and label change and no dialog appears.
        getversion(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.aboutus_layout -> {
                startActivity(
                        Intent(this, WebActivity::class.java)
                                .putExtra("title", "关于我们")
                                .putExtra("url", "https://app.example/index.php/user_api/login/about?table=7")
                )
            }
            R.id.feedback_layout -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.menu_aboutus_product_layout -> {
                startActivity(
                        Intent(this, WebActivity::class.java)
                                .putExtra("title", "产品简介")
                                .putExtra("url", "https://app.example/index.php/user_api/login/about?table=6")
                )
            }
            R.id.menu_aboutus_service_layout -> {
                // The service agreement is fetched per user, so the stored user's aid is appended
                // as a query parameter.
                var userInfo = UserUtils.getUserInfo(UserInfoResultBean::class.java)
                startActivity(
                        Intent(this, WebActivity::class.java)
                                .putExtra("title", "服务协议")
                                .putExtra("url", "https://app.example/index.php/user_api/login/about?table=3&aid=" + userInfo.aid)
                )
            }
            R.id.menu_aboutus_privacy_layout -> {
                startActivity(
                        Intent(this, WebActivity::class.java)
                                .putExtra("title", "隐私政策")
                                .putExtra("url", "https://app.example/index.php/user_api/login/about?table=4")
                )
            }
            // Manual check: true lets checkAppInfo open the version dialog.
            R.id.update_toupdate_layout -> {
                getversion(true)
            }
        }
    }


    /**
     * If the package lookup fails, the exception is only printed and version stays null, so the
     * request is still posted with a null version value; only replies with code 100 reach
     * checkAppInfo, and others are dropped here.
     */
    private fun getversion(install: Boolean) {
        var version: String? = null
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        var params = HashMap<String, String?>()
        params.put("type", "1")
        params.put("version", version)
        postData("user_api/site/get_version", params, object : DialogCallback<ResponseBean<VersionCheckBean>>(this) {
            override fun onSuccess(response: Response<ResponseBean<VersionCheckBean>>?) {
                if (response!!.body().code == 100) {
                    checkAppInfo(install, response.body().data)
                }
            }
        })
    }

    // 比较版本信息
    fun checkAppInfo(install: Boolean, updateban: VersionCheckBean) {
        if (TextUtils.isEmpty(updateban.android)) {
            return
        }
        if (TextUtils.isEmpty(updateban.version)) {
            return
        }
        // The local versionName and the server version go to App.checkVersion; a true result shows
        // the row with the update label, and false hides it and shows the up-to-date label.
        if (App.checkVersion(packageManager.getPackageInfo(packageName, 0).versionName, updateban.version)) {
            linUpdate.visibility = View.VISIBLE
            update_textalert.text = "点击更新"
            // 检查用户是否点击更新按钮
            if (install) {
                /**
                 * constraint为1或2时展示更新提示，为1时无法取消更新
                 */
                if (updateban.constraint == 1 || updateban.constraint == 2) {
                    showDialogVersion(updateban)
                }
            }
        } else {
            linUpdate.visibility = View.GONE
            update_textalert.text = "已是最新版本"
        }
    }


    /**
     * The dialog is not cancelable, so back and outside taps do not close it; with constraint 1
     * the cancel button is hidden too, leaving no way to dismiss it here.
     */
    private fun showDialogVersion(checkBean: VersionCheckBean) {
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_version, null)
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(view)
        val tvVersion = view.findViewById<TextView>(R.id.tvDialogVersionVersoin)
        val tvDescription = view.findViewById<TextView>(R.id.tvDialogversionDescription)
        val tvConfirm = view.findViewById<TextView>(R.id.tvDialogVersionConfirm)
        val tvCancel = view.findViewById<TextView>(R.id.tvDialogVersionCancel)
        if (1 == checkBean.constraint) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            tvCancel.visibility = View.INVISIBLE
        } else if (2 == checkBean.constraint) {
            tvCancel.visibility = View.VISIBLE
        }

        tvVersion.text = checkBean.version
        tvDescription.text = checkBean.description
        val dialog = builder.create()
        // A transparent window background lets the custom layout's own shape show.
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // Confirm opens the link in a browser or store and leaves the dialog open.
        tvConfirm.setOnClickListener {
            val intent = Intent()
            //交给系统打开下载地址
            intent.action = Intent.ACTION_VIEW
            //设置你这个下载地址
            intent.data = Uri.parse(checkBean.android)
            startActivity(intent)
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Offers the in-app download instead of the browser path; the positive button starts
     * downLoadApk.
     */
    fun showUpdatePanel(updateban: VersionCheckBean) {
        val dialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
        dialog.setTitle("更新提示")
        dialog.setMessageSpanned("" + updateban.description)
        dialog.setPositiveMsg("去更新")
        dialog.setPositiveOnClickListener { dialog, which -> downLoadApk(updateban) }
        dialog.setNegativeMsg("取消")
        dialog.setNegativeOnClickListener { dialog, which -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Kept as a field so the download callbacks can dismiss the panel after downLoadApk returns.
     */
    var dowloadPanelDialog: IAlertDialog? = null

    /**
     * Creates the cache directory if needed, then shows a progress panel whose bar uses a 10000
     * scale.
     */
    private fun downLoadApk(updateban: VersionCheckBean) {
        val file = File(Constants.IMAGE_CACHE_DIR)
        if (!file.exists()) {
            file.mkdirs()
        }
        dowloadPanelDialog = IAlertDialog(this, IAlertDialog.LayoutStyle.DOWNLOAD_PANLE, Gravity.CENTER)
        val progress_text = dowloadPanelDialog?.findViewById<View>(R.id.download_progress_text) as TextView?
        val progess_bar = dowloadPanelDialog?.findViewById<View>(R.id.download_progress) as ProgressBar?
        progess_bar?.max = 10000
        dowloadPanelDialog?.show()
        // Tagged with this activity so it can be cancelled by tag; the file is saved as
        // zzddriver.apk in IMAGE_CACHE_DIR.
        OkGo.get<File>(updateban.android)
                .tag(this)
                .execute(object : FileCallback(Constants.IMAGE_CACHE_DIR, "zzddriver.apk") {
                    override fun onStart(request: Request<File, out Request<*, *>>?) {

                    }

                    override fun downloadProgress(progress: Progress?) {
                        //这里回调下载进度，据此设置进度条
                        progess_bar?.setProgress((progress!!.fraction * 10000).toInt())
                    }

                    override fun onSuccess(response: Response<File>) {
                        progress_text?.text = "下载完成"
                        // The panel closes and the saved path goes straight to installApk.
                        dowloadPanelDialog?.dismiss()
                        installApk(response.body().path)
                    }

                    override fun onError(response: Response<File>) {
                        // On error the panel stays open and shows the market hint.
                        progress_text?.text = "下载出错,请尝试手机应用市场下载"
                    }
                })
    }

    /**
     * Returns silently if the file is missing; otherwise it opens a file URI with the
     * package-archive MIME type so the system installer handles it.
     */
    fun installApk(apkpath: String) {
        val file = File(apkpath)
        if (!file.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
                Uri.parse("file://$file"),
                "application/vnd.android.package-archive")
        startActivity(intent)
    }


}
