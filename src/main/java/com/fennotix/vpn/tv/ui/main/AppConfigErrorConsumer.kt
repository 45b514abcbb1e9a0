/*
 * Error callback for the app-config request that silently drops every throwable.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

internal object AppConfigErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable){
    }
}
