/*
 * Shows the help dialog through DialogUtils.showHelpForDialog each time a Long arrives; the number
 * itself is never read. The build callback binds the view to the help layout and sets the title
 * and the VPN-started message. It also relabels both buttons. OK becomes a go-home button that
 * dismisses the dialog and calls SystemUtils.startToHome. Cancel is given the bt_ok label and only
 * dismisses. The dismiss callback is empty.
 */
package com.fennotix.vpn.tv.ui.main

import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding
import com.fennotix.vpn.tv.utils.DialogUtils
import com.fennotix.vpn.tv.utils.SystemUtils
import com.fennotix.vpn.tv.utils.dialog.IDialog
import io.reactivex.functions.Consumer

class ShowHelpDialogConsumer(val activity: NewMainActivity) : Consumer<Long> {
    override fun accept(s: Long) {
        DialogUtils.showHelpForDialog(
            activity,
            IDialog.OnBuildListener { dialog, view, layoutRes ->
                val layoutDialogHelpBinding = DataBindingUtil.bind<LayoutDialogHelpBinding>(view)
                // This returns from the build callback only, so if binding fails no text, label or
                // listener is set.
                if (layoutDialogHelpBinding == null) {
                    return@OnBuildListener
                }
                layoutDialogHelpBinding.tvDialogTitle.setText(R.string.dialog_help_title)
                layoutDialogHelpBinding.tvData.setText(R.string.dialog_vpn_start_succeful_help)
                layoutDialogHelpBinding.btCancle.setOnClickListener { dialog.dismiss() }
                layoutDialogHelpBinding.btOk.setText(R.string.bt_to_home)
                layoutDialogHelpBinding.btOk.setOnClickListener {
                    // The dialog is dismissed before the activity is sent to the home screen.
                    dialog.dismiss()
                    SystemUtils.startToHome(activity)
                }
                // The focus highlight works the same way as in the exit dialog: the wrapping
                // layout's background marks the focused button.
                layoutDialogHelpBinding.btOk.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        layoutDialogHelpBinding.layoutOk.setBackgroundResource(R.drawable.select_bg_roundview)
                    } else {
                        layoutDialogHelpBinding.layoutOk.setBackgroundDrawable(null)
                    }
                }
                // The cancel button carries the bt_ok label, so the button read as OK just closes
                // the dialog.
                layoutDialogHelpBinding.btCancle.setText(R.string.bt_ok)
                layoutDialogHelpBinding.btCancle.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        layoutDialogHelpBinding.layoutCancle.setBackgroundResource(R.drawable.select_bg_roundview)
                    } else {
                        layoutDialogHelpBinding.layoutCancle.setBackgroundDrawable(null)
                    }
                }
            },
            IDialog.OnDismissListener {
            })

    }
}
