/*
 * Ignores any error from file extraction without logging it.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object ExtractFileErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable) {
    }
}
