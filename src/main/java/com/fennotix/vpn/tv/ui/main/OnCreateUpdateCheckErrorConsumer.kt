/*
 * Swallows any error from the startup update check timer.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object OnCreateUpdateCheckErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
