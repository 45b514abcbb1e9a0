/*
 * Dismiss callback for the auto-start dialog that performs no action.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.dialog.IDialog

internal object AutoStartDialogDismissListener : IDialog.OnDismissListener {
    override fun onDismiss(dialog: IDialog){
    }
}
