/*
 * Handles the speed-info response that comes before starting the VPN. On success it caches the
 * returned user and package data, reloads the app list and shown user info, and stores the ss5
 * profile on the activity. If the user still has time and a network, it then asks for VPN
 * permission. A login-invalid code leads to a toast and a return to login after 500 ms. Every
 * other failure shows the server message and resets the start button.
 */
package com.fennotix.vpn.tv.ui.main

import android.app.Activity
import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.http.bean.SpeedInfoRespon
import com.fennotix.vpn.tv.utils.MyShowMsgUtils
import com.fennotix.vpn.tv.utils.NetworkUtil
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SpeedInfoConsumer(val activity: NewMainActivity, val userInfo: UserInfo) : Consumer<BaseResponse<SpeedInfoRespon>> {
    override fun accept(baseresponse: BaseResponse<SpeedInfoRespon>) {

        if (baseresponse.isOk()) {
            UserCache.INSTANCE.updateCurrntUserInfoForSpeedInfo(userInfo, baseresponse.data)
            UserCache.INSTANCE.saveCurrntPackageInfoForSpeedInfo(baseresponse.data?.user)

            activity.getAppList()

                val userinfoForMy = UserCache.INSTANCE.getCurrnUserInfo()
                if (userinfoForMy != null) {
                    activity.showUserInfo(userinfoForMy)
                }
                activity.kcpProfile = baseresponse.data?.ss5
                // The time check reads activity.userinfoForMy, not the local userinfoForMy fetched
                // from the cache just above.
                if (MyShowMsgUtils.isHaveUserTime(activity.userinfoForMy?.expireTime)) {
                    if (NetworkUtil.isNetworkConnected(activity)) {

                        try {
                            // A non-null intent is launched for a result under REQUEST_OPEN_VPN. A
                            // null intent sends RESULT_OK straight to onActivityResult, so both
                            // cases end in the same handler.
                            val intent = activity.vpnBare.prepare()
                            if (intent != null) {
                                activity.startActivityForResult(intent, Const.REQUEST_OPEN_VPN)
                            } else {
                                activity.onActivityResult(Const.REQUEST_OPEN_VPN, Activity.RESULT_OK, null)
                            }
                        } catch (e: Exception) {
                            // Any exception from preparing or launching shows an error toast and
                            // puts the button back to its idle start label.
                            ToastUtils.showShort(R.string.toast_vpn_error)
                            activity.binging.progressButton.setShowData(R.string.bt_start_vpn, false)
                        }

                    } else {
                        ToastUtils.showShort(R.string.toast_no_network)
                        activity.binging.progressButton.setShowData(R.string.bt_start_vpn, false)
                    }
                } else {
                    ToastUtils.showShort(R.string.toast_please_pay_now)
                    activity.binging.progressButton.setShowData(R.string.bt_start_vpn, false)
                }


        } else if (baseresponse.code == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
            // The toast and exitTologin run after a 500 ms delay on the schedulers set by RxUtils;
            // the timer's error consumer is empty.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Consumer {
                        ToastUtils.showShort(R.string.toast_login_invalid)
                        activity.exitTologin()
                    }, Consumer {
                    })
        } else {
            // Only NET_ERROR still writes the returned data into the cached user and refreshes the
            // display; other codes leave the cache as it was.
            if (baseresponse.code == NetConst.NET_ERROR) {
                UserCache.INSTANCE.updateCurrntUserInfoForSpeedInfo(userInfo, baseresponse.data)
                val userinfoForMy = UserCache.INSTANCE.getCurrnUserInfo()
                if (userinfoForMy != null) {
                    activity.showUserInfo(userinfoForMy)
                }
            }
            MyShowMsgUtils.showOtherMsg(baseresponse.code, baseresponse.msg)
            // Every failure branch ends by restoring the start label with the progress flag set to
            // false.
            activity.binging.progressButton.setShowData(R.string.bt_start_vpn, false)
        }
    }

}
