/*
 * Click handler for the first-message dialog's Cancel button. It dismisses the dialog and resets
 * the activity's isRegisterState to false.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class FirstMsgDialogCancelListener constructor(
    val parent: FirstMsgDialogBuildListener,
    private val dialog: IDialog
) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
        parent.activity.isRegisterState = false
    }

}
