/*
 * On a timer tick, if the VPN is not running, checks for an update in the background and starts
 * the automatic VPN work when no update is found or the check fails.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.CheckUpadateUtils
import io.reactivex.functions.Consumer

class OnCreateUpdateCheckConsumer(private val activity:NewMainActivity):Consumer<Long> {
    override fun accept(t: Long?) {
        if (!activity.vpnBare.isActive) {
            CheckUpadateUtils.backgroupCheckUpdate(activity, object : CheckUpadateUtils.callback {
                override fun haveUpdate(isupdate: Boolean) {
                    if (!isupdate) {
                        activity.startAutoVpnWorkd()
                    }
                }

                override fun haveError(error: String?) {
                    activity.startAutoVpnWorkd()
                }
            })
        }
    }
}
