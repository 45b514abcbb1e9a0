/*
 * Dismiss callback for the first-message dialog that performs no action.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.utils.dialog.IDialog

internal object FirstMsgDialogDismissListener : IDialog.OnDismissListener {
    override fun onDismiss(dialog: IDialog){
    }
}
