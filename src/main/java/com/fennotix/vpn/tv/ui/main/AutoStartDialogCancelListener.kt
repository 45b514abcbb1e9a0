/*
 * Click handler for the auto-start dialog's Cancel button, which only dismisses its dialog.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class AutoStartDialogCancelListener(private val dialog: IDialog) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
    }

}
