/*
 * Click handler for the auto-start dialog's OK button, which just dismisses the dialog.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class AutoStartDialogOkListener(private val dialog: IDialog) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
    }

}
