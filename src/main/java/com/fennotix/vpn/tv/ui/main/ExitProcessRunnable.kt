/*
 * Runnable that ends the whole process with exit status 0 when it runs.
 */
package com.fennotix.vpn.tv.ui.main

internal object ExitProcessRunnable : Runnable {
    override fun run(){
        System.exit(0)
    }
}
