/*
 * Click handler for the check dialog's OK button. It dismisses the dialog first, then moves focus
 * to the activity's progress button.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class CheckDialogOkListener constructor(
    val parent: CheckDialogBuildListener,
    private val dialog: IDialog
) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
        parent.activity.binging.progressButton.requestFocus()
    }

}
