/*
 * Success callback for the logout request that ignores the response, whatever its code or data.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.http.BaseResponse
import io.reactivex.functions.Consumer

internal object LogoutConsumer : Consumer<BaseResponse<String>>{
    @Throws(Exception::class)
    override fun accept(baseResponse: BaseResponse<String>){

    }

}
