/*
 * Handles the app-config response from an RxJava subscription: on an OK response it stores the
 * contact details in UserCache and passes the addrfile value to FileSafeCodeUtils.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.http.bean.AppConfigInfo
import com.fennotix.vpn.tv.utils.FileSafeCodeUtils
import io.reactivex.functions.Consumer

internal object AppConfigConsumer : Consumer<BaseResponse<AppConfigInfo>> {
    @Throws(Exception::class)
    override fun accept(response: BaseResponse<AppConfigInfo>){
        // Responses that are not OK are ignored, and if data is null both calls receive null.
        if (response.isOk) {
            UserCache.INSTANCE.saveHelpContactBean(response.data?.contact)
            FileSafeCodeUtils.checkIpFileIsDownload(response.data?.addrfile)
        }
    }
}
