/*
 * Receives the ping-test end response and ignores it; the body is empty.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.http.BaseResponse
import io.reactivex.functions.Consumer

object EndPingTestConsumer : Consumer<BaseResponse<String>> {
    override fun accept(t: BaseResponse<String>?) {
    }

}
