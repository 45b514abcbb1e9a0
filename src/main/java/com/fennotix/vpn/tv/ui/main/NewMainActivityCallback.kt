/*
 * Reacts to the VPN service starting and stopping. Each event reports the state to the server,
 * switches the periodic user check on or off, and updates the progress button one second later on
 * the RxUtils schedulers.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import com.fennotix.vpn.tv.vpn.VpnBareListener
import com.fennotix.vpn.tv.vpn.VpnBareService
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class NewMainActivityCallback(private val activity:NewMainActivity) :VpnBareListener {
    override fun onServiceStarted() {
        KLog.d("vpn已经连接了")
        activity.showHelpDialog()
       activity.sendServiceState(activity.kcpProfile?.id,UserCache.INSTANCE.getCurrnUserInfo()?.name,UserCache.INSTANCE.getCurrnUserInfo()?.userToken,true)
        // Turns the user check on with a 60 s delay while the VPN runs, and onServiceStopped
        // passes false with the same delay.
        activity.checkUserState(true, 60000L)

        Observable.timer(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    activity.binging.progressButton.setShowData(R.string.bt_stop_vpn,false)
                }, {})
    }

    override fun onServiceStopped(errorState: Int, data: String?) {
        KLog.d("vpn连接状态：${errorState},内容:$data")
        // The pending cancleStop callback and any in-flight user check are cancelled before the
        // check is switched off.
        activity.handler.removeCallbacks(activity.cancleStop)
        if (activity.checkUserCompose != null) {
            activity.checkUserCompose?.dispose()

            activity.checkUserCompose = null
        }
        activity.checkUserState(false, 60000L)
        activity.sendServiceState(activity.kcpProfile?.id,UserCache.INSTANCE.getCurrnUserInfo()?.name,UserCache.INSTANCE.getCurrnUserInfo()?.userToken,false)
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe({
                    // An error toast with the data text appears only when the stop state differs
                    // from STATE_END.
                    if (errorState != VpnBareService.STATE_END) {
                        ToastUtils.showLong(R.string.toast_error_vpn_msg,data)
                    }
                    activity.binging.progressButton.setShowData(R.string.bt_start_vpn,false)
                }, {})
    }
}
