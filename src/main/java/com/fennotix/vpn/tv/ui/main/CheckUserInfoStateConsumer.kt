/*
 * Applies a user info reply to the cached current user and refreshes the activity's display, or
 * sends the user back to login one second after a login-invalid code.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CheckUserInfoStateConsumer(private val activity:NewMainActivity,private val userInfo: UserInfo) :Consumer<BaseResponse<UserInfo>>{
    override fun accept(response: BaseResponse<UserInfo>) {
        if (response.isOk) {
            // The cache key is the id of the user given to the constructor, not one from the
            // reply, and the screen refreshes only when this update returns true.
            if (UserCache.INSTANCE.updateCurrntUserInfo(userInfo.id, response.data)) {
                if (response.data != null) {
                    // Reads the user back from the cache instead of using response.data, so the
                    // display shows what was stored.
                    val localuserinfo = UserCache.INSTANCE.getCurrnUserInfo()
                    if (localuserinfo != null) {
                        activity.showUserInfo(localuserinfo)
                    }
                }
            }
        }else{
            if (response.code == NetConst.NET_ERROR_USER_LOGIN_INVALID){
                Observable.timer(1, TimeUnit.SECONDS)
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe({
                            ToastUtils.showShort(R.string.toast_login_invalid)
                            activity.exitTologin()

                        }, {})

            }
        }
    }
}
