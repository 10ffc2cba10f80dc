/*
 * Handles a tap on the main activity's guide overlay. It stores "1" under "guide_main_activity" in
 * shared preferences, hides guide3, and plays the guide_04 voice, handing GuideFinishedAction to
 * the player. It then hides the guide map frame and asks the activity to check the bonus and set
 * the order type.
 */
package lium.buz.zzdcuser.activity

import android.view.View
import android.widget.FrameLayout

import com.lmlibrary.utils.SpUtils

import lium.buz.zzdcuser.App
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.view.GuideView

class GuideViewClickCallback(val activity: MainActivity) : GuideView.OnClickCallback {

    override fun onClickedGuideView() {
        SpUtils.getInstance().put("guide_main_activity", "1")
        // guide3 may be null; the safe call then skips hiding.
        activity.guide3?.hide()

        //播放语音
        App.getInstance().playVoice(0)
        App.getInstance().playVoiceWithAction(R.raw.guide_04, GuideFinishedAction(this))
        val flGuide = activity.findViewById<FrameLayout>(R.id.fl_guide_map)
        flGuide.visibility = View.GONE

        activity.checkOpenBonus()
        activity.setOrderType()

    }
}
