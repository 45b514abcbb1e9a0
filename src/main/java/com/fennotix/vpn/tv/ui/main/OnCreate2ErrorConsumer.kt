package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

/**
 * Empty handler, so errors from this stream are discarded.
 */
object OnCreate2ErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable) {
    }
}
