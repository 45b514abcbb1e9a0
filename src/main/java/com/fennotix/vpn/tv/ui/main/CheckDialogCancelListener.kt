/*
 * Click handler for the check dialog's Cancel button, which dismisses the dialog and does nothing
 * else.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class CheckDialogCancelListener constructor(
    val parent: CheckDialogBuildListener,
    private val dialog: IDialog
) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
    }

}
