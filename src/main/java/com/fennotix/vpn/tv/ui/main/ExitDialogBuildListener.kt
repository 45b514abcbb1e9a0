/*
 * Fills in the shared help-dialog layout as an exit confirmation for NewMainActivity. It binds the
 * given view, sets the title and message, and wires both buttons and their focus highlights.
 * Confirming shows a toast, dismisses the dialog and calls sendRequestHttp. It then calls
 * exitTologin only when isLogining is true.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding
import com.fennotix.vpn.tv.utils.ToastUtils
import com.fennotix.vpn.tv.utils.dialog.IDialog

class ExitDialogBuildListener(val activity: NewMainActivity) : IDialog.OnBuildListener {
    override fun onBuildChildView(dialog: IDialog, view: View, layoutId: Int) {
        val layoutDialogHelpBinding = DataBindingUtil.bind<LayoutDialogHelpBinding>(view)
        // If the view cannot be bound to this layout, no text is set and neither button gets a
        // listener.
        if (layoutDialogHelpBinding == null) {
            return
        }
        layoutDialogHelpBinding.tvDialogTitle.setText(R.string.dialog_help_title)
        layoutDialogHelpBinding.tvData.setText(R.string.dialog_is_logout_app)
        layoutDialogHelpBinding.btCancle.setOnClickListener { dialog.dismiss() }
        layoutDialogHelpBinding.btOk.setOnClickListener {
            ToastUtils.showShort(R.string.toast_exit_succful)
            dialog.dismiss()
            activity.sendRequestHttp()
            // This check runs after sendRequestHttp has been called, so the request goes out
            // whether or not the user is logged in.
            if (activity.isLogining) {
                activity.exitTologin()
            }
        }
        // A TV remote moves focus rather than touch, so the focused button is marked by its
        // wrapping layout's background, and losing focus clears it.
        layoutDialogHelpBinding.btOk.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                layoutDialogHelpBinding.layoutOk.setBackgroundResource(R.drawable.select_bg_roundview)
            } else {
                layoutDialogHelpBinding.layoutOk.setBackgroundDrawable(null)
            }
        }
        layoutDialogHelpBinding.btCancle.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                layoutDialogHelpBinding.layoutCancle.setBackgroundResource(R.drawable.select_bg_roundview)
            } else {
                layoutDialogHelpBinding.layoutCancle.setBackgroundDrawable(null)
            }
        }
    }

}
