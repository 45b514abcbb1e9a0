/*
 * Runs when the one-second timer started by ServiceStateConsumer fires. It shows the login-invalid
 * toast, then calls the activity's exitTologin through the parent consumer.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.utils.ToastUtils
import io.reactivex.functions.Consumer

internal class LoginInvalidTimerConsumer constructor(private val parent: ServiceStateConsumer) :
        Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(aLong: Long){
        ToastUtils.showShort(R.string.toast_login_invalid)
        parent.activity.exitTologin()
    }

}
