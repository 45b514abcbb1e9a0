/*
 * Error callback for the service-state request that ignores every throwable.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

internal object ServiceStateErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable){

    }
}
