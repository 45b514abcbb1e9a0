/*
 * Called when the exit dialog closes; it takes no action at all.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.dialog.IDialog

object ExitDialogDismissListener : IDialog.OnDismissListener {
    override fun onDismiss(dialog: IDialog) {
    }

}
