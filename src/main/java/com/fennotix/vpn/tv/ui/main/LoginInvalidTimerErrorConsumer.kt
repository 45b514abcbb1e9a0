/*
 * Error callback for the login-invalid timer; any throwable is silently ignored.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

internal object LoginInvalidTimerErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable){

    }
}
