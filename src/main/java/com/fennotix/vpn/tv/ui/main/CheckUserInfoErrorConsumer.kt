/*
 * Swallows any error from the user info check without logging or retrying.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object CheckUserInfoErrorConsumer : Consumer<Throwable>{
    override fun accept(e: Throwable) {
    }
}
