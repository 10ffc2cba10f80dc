package lium.buz.zzdcuser.activity.chat

import android.content.DialogInterface
import android.os.Looper
import android.view.Gravity
import java.util.TimerTask
import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.utils.IAlertDialog
import lium.buz.zzdcuser.utils.LogUtil

class BackToAppTask(private val callbacks: ChatLifecycleCallbacks) : TimerTask() {
    override fun run() {
        // This runs on the Timer's own thread, so it needs a Looper before a dialog can be built
        // here. Looper.loop() below then blocks this thread to serve the dialog's messages until
        // the dialog is dismissed.
        Looper.prepare()
        // Ask only when the activity is alive and awaiting payment, with no bonus shown and no pay
        // dialog already open.
        if (callbacks.activity?.isDestroyed == false && callbacks.activity.isPayOrder && !callbacks.activity.showBonus && callbacks.activity.dialogPay == null) {
            callbacks.activity.dialogPay = IAlertDialog(callbacks.activity,IAlertDialog.LayoutStyle.DEFAULT, Gravity.CENTER)
            callbacks.activity.dialogPay!!
                    .setTitle("提示").setMessage("确认订单支付完成？")
                    .setPositiveMsg("已支付").setNegativeMsg("未支付")
                    .setPositiveOnClickListener(DialogInterface.OnClickListener { di, i ->
                        LogUtil.i(App.getInstance().phone, "账单[" + callbacks.activity.orderBean?.order_id + "]", "已支付：非正常返回前台抽奖")
                        callbacks.activity.checkLottery("1")
                    }).setNegativeOnClickListener(NoOpDialogClickListener)
                    .show()
            callbacks.activity.dialogPay!!.setCancelable(false)
            // Clearing dialogPay on dismiss lets a later return to the app ask again.
            callbacks.activity.dialogPay!!.setOnDismissListener {
                callbacks.activity.dialogPay = null
                Looper.myLooper()?.quit()
            }
            Looper.loop()
        }
    }
}
