/*
 * Receives an error from the help-dialog timer and drops it silently.
 */
package com.fennotix.vpn.tv.ui.main

import io.reactivex.functions.Consumer

object ShowHelpDialogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
