/*
 * Error callback for the logout request that discards every throwable.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

internal object LogoutErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable){

    }
}
