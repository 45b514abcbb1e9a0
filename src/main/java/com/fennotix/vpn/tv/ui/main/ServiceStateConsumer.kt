/*
 * Handles a service-state response for NewMainActivity. An invalid-login code schedules a delayed
 * return to login, and when flag is false the user's info is uploaded through UserCache.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class ServiceStateConsumer constructor(
    val activity: NewMainActivity,
    private val flag: Boolean
) : Consumer<BaseResponse<String>> {
    @Throws(Exception::class)
    override fun accept(baseResponse: BaseResponse<String>){
        // Login no longer valid: after a short delay, notify the user and return to the login screen
        if (baseResponse.code == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
            // The timer goes through the RxUtils schedulers transformer and is handled by
            // LoginInvalidTimerConsumer, which reaches the activity through this object.
            Observable.timer(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(LoginInvalidTimerConsumer(this), LoginInvalidTimerErrorConsumer)
        }
        // This upload runs whatever the response code is, including the invalid-login case.
        if (!flag) {
            UserCache.INSTANCE.uploadUserKcpInfo()
        }
    }

}
