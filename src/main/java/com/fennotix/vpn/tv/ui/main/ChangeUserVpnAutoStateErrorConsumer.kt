/*
 * Logs the localized message of a failed automatic VPN state change and does nothing else.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.KLog
import io.reactivex.functions.Consumer

object ChangeUserVpnAutoStateErrorConsumer : Consumer<Throwable>{
    override fun accept(e: Throwable) {

        KLog.d("error:${e.localizedMessage}")

    }
}
