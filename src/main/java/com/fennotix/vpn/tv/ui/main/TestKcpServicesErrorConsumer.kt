/*
 * Receives an error from the KCP server test and drops it silently.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object TestKcpServicesErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }

}
