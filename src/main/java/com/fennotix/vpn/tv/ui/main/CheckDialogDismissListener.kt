/*
 * Dismiss callback for the check dialog that performs no action.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.dialog.IDialog

internal object CheckDialogDismissListener : IDialog.OnDismissListener {
    override fun onDismiss(dialog: IDialog){
    }
}
