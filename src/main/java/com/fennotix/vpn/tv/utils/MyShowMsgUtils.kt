/*
 * Turns network outcomes and account data into toasts and display strings: errors and server
 * messages become short toasts, and a login-invalid code also posts EXIT_APP on the Messenger bus.
 * The other helpers format the account line, split an app list and test whether time remains. The
 * functions share no state and can be called in any order.
 */
package com.fennotix.vpn.tv.utils

import android.content.Context
import android.text.TextUtils
import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.bus.Messenger
import com.fennotix.vpn.tv.comon.Const

object MyShowMsgUtils {



    //显示网络错误信息
    fun showErrorMsgForService(err: Throwable) {
        KLog.d("error:"+err.localizedMessage)
        ToastUtils.showShort(R.string.toast_no_connect_service)
    }

    //显示其他信息
    fun showOtherMsg(code: Int, msg: String?) {
        KLog.d("showOtherMsg:"+code+",,msg:"+msg)
        if (TextUtils.isEmpty(msg)){
            ToastUtils.showShort(R.string.toast_no_connect_service)
        }else{
            // The exit message is sent only when there is server text to show. An empty message
            // gives just the generic toast and no EXIT_APP.
            if (code == NetConst.NET_ERROR_USER_LOGIN_INVALID) Messenger.getDefault().sendNoMsg(Const.EXIT_APP)
            ToastUtils.showShort(msg)

        }

    }

    fun showOtherLogin(code:Int): Boolean {
        KLog.d("showOtherLogin:" + code)
        if (code == NetConst.NET_ERROR_USER_LOGIN_INVALID){
            ToastUtils.showShort(R.string.toast_login_invalid)
            Messenger.getDefault().sendNoMsg(Const.EXIT_APP)
        }
        // The result is true for every code, so callers cannot learn from it whether the login
        // case matched.
        return true
    }

    //显示用户信息
    fun showUserType(context: Context, type:Int, msgName:String?,expireTime:Long?): String {
        return if (type == Const.NO_USER_TYPE) {
            ""
        } else String.format(context.getString(R.string.user_type_info01), msgName, TimeShowUtils.getInstance().getTimeForShow(expireTime))
    }




    fun converList(apps:String):MutableList<String>{
        return try {
            val mlist = mutableListOf<String>()
            val parts = apps.split(Const.APPS_SPLIT.toRegex())
            // APPS_SPLIT is used as a regex. Only trailing empty parts are dropped: with a comma
            // separator, "a,,b," gives [a, "", b]. Input made only of separators gives an empty
            // list.
            val end = parts.indexOfLast { !it.isEmpty() }
            mlist.addAll(if (end >= 0) parts.subList(0,end+1) else listOf())
            mlist

        }catch (e: Exception){
            mutableListOf<String>()
        }
    }

    //判断是否还有剩余时间
    fun isHaveUserTime(expireTime:Long?): Boolean {
        KLog.d("当前结束时间:"+expireTime)
        return expireTime?.let {
            // expireTime is read as seconds since the epoch and scaled to milliseconds before the
            // comparison. A null value gives false.
            if (expireTime.toInt() == Const.PERMANNET_TIME) true else expireTime * 1000 > System.currentTimeMillis()
        } ?: false
    }

}
