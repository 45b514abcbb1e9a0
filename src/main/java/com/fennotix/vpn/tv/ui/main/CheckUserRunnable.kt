/*
 * Runs one check of the signed-in user against the server and reschedules itself through
 * activity.checkUserState. With a cached user it sends the name, token and device id, syncs the
 * user cache and display on reply, and stops an active VPN once the expiry time has passed.
 * Successful checks repeat after 60 s, and errors or a missing user repeat after 30 s. A
 * login-invalid reply schedules nothing and returns to login.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.http.bean.UserTokenRequest
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.MyShowMsgUtils
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CheckUserRunnable(private val activity:NewMainActivity) :Runnable{
    override fun run() {
        KLog.d("checkUserRunable")
        val userinfoCache = activity.userinfoForMy
        if (userinfoCache != null) {
            val userTokenReques = UserTokenRequest(activity.userinfoForMy?.name,activity.userinfoForMy?.userToken,activity.deviceId,1)
            // Storing the disposable lets onServiceStopped cancel a check still in flight, and the
            // field is cleared again when a reply or error arrives.
            activity.checkUserCompose =  activity.userService.checkUserInfo(userTokenReques)
                    .compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.exceptionTransformer())
                    .subscribe({ response ->
                        activity.checkUserCompose = null
                        if (response.isOk) {
                            // Only a changed user record is written, and a write clears the saved
                            // package info before the display refreshes.
                            if (!UserCache.INSTANCE.isEquelOldUserInfo(response.data)){
                                // The !! assumes the cached user still exists when the reply
                                // arrives.
                                if (UserCache.INSTANCE.updateCurrntUserInfo(activity.userinfoForMy?.id!!,response.data)){
                                    if (response.data != null) {
                                        UserCache.INSTANCE.saveCurrntPackageInfo(null)

                                        val userInfo = UserCache.INSTANCE.getCurrnUserInfo()
                                        if (userInfo!=null){
                                            activity.showUserInfo(userInfo)
                                        }
                                    }
                                }
                            }
                            // Expiry is judged from the reply's expireTime: with time left the Kcp
                            // user info is updated, otherwise a running VPN is stopped with a pay
                            // prompt.
                            if (MyShowMsgUtils.isHaveUserTime(response.data?.expireTime)){
                                UserCache.INSTANCE.updateKcpUserInfo()
                            }else{

                                if (activity.vpnBare.isActive) {
                                    ToastUtils.showShort(R.string.toast_please_pay_now)
                                    KLog.d("关闭后台")
                                    activity.binging.progressButton.setShowData(R.string.bt_stoping_vpn,true)
                                    KLog.d("vpn stop")
                                    activity.vpnBare.stop()
                                }
                            }

                            // A successful check repeats in 60 s, twice the failure delay.
                            activity.checkUserState(activity.checkUserInfo, 60*1000)
                        } else if (response.code == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .compose(RxUtils.schedulersTransformer())
                                    .subscribe({
                                        ToastUtils.showShort(R.string.toast_login_invalid)
                                        activity.exitTologin()
                                    }, {})
                        } else {
                            activity.checkUserCompose = null
                            activity.checkUserState(activity.checkUserInfo, 30*1000)
                        }
                    }, { e ->
                        if (!MyShowMsgUtils.isHaveUserTime(activity.userinfoForMy?.expireTime)){
                            if (activity.vpnBare.isActive) {
                                KLog.d("关闭后台")
                                activity.binging.progressButton.setShowData(R.string.bt_stoping_vpn,true)
                                KLog.d("vpn stop")
                                activity.vpnBare.stop()
                            }
                        }
                        activity.checkUserCompose = null
                        activity.checkUserState(activity.checkUserInfo, 30*1000)

                    })
        } else {
            // With no cached user no request is sent, but an active VPN is still stopped when the
            // expiry test fails, and the check retries in 30 s.
            if (!MyShowMsgUtils.isHaveUserTime(activity.userinfoForMy?.expireTime)){
                if (activity.vpnBare.isActive) {
                    KLog.d("关闭后台")
                    activity.binging.progressButton.setShowData(R.string.bt_stoping_vpn,true)
                    KLog.d("vpn stop")
                    activity.vpnBare.stop()
                }
            }
            activity.checkUserCompose = null
            activity.checkUserState(activity.checkUserInfo, 30*1000)
        }
    }
}
