/*
 * Receives an error from the ping-test end call and drops it silently.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object EndPingTestErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
