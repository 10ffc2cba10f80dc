/*
 * When its action runs, it marks the main activity's guide as finished and then shows the tips,
 * setting the flag before showTips is called.
 */
package lium.buz.zzdcuser.activity

import lium.buz.zzdcuser.Interface.IAction

class GuideFinishedAction(private val listener: GuideViewClickCallback) : IAction {

    override fun onNext() {
        listener.activity.guideFinished = true
        listener.activity.showTips()
    }
}
