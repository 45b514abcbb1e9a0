/*
 * Handles the server reply to a change of the user's automatic VPN setting: only a login-invalid
 * code triggers anything, and success or other failures are ignored.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ChangeUserVpnAutoStateConsumer(private val activity:NewMainActivity) :Consumer<BaseResponse<String>>{
    override fun accept(response: BaseResponse<String>) {
        if (response.code == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
            // Waits 500 ms on the RxUtils schedulers before the toast and the return to login, and
            // swallows timer errors.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe({
                        ToastUtils.showShort(R.string.toast_login_invalid)
                        activity.exitTologin()
                    },{})

        }
    }
}
