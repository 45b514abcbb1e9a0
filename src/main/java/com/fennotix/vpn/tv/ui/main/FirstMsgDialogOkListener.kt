/*
 * OK handler for the first-message dialog. Like Cancel, it dismisses the dialog and sets the
 * activity's isRegisterState to false.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class FirstMsgDialogOkListener constructor(
    val parent: FirstMsgDialogBuildListener,
    private val dialog: IDialog
) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
        parent.activity.isRegisterState = false
    }

}
