/*
 * Fills the help dialog's bound layout with the auto-start message. Both buttons dismiss the
 * dialog, and each button's container is highlighted while that button has focus.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal object AutoStartDialogBuildListener : IDialog.OnBuildListener {
    override fun onBuildChildView(dialog: IDialog, view: View, index: Int){
        val binding: LayoutDialogHelpBinding? = DataBindingUtil.bind(view)
        // If bind yields null, the block is skipped and the view stays unconfigured.
        binding?.run {
            tvDialogTitle.setText(R.string.dialog_help_title)
            tvData.setText(R.string.dialog_auto_start_vpn)
            btCancle.setOnClickListener(AutoStartDialogCancelListener(dialog))
            btOk.setOnClickListener(AutoStartDialogOkListener(dialog))
            btOk.setOnFocusChangeListener(AutoStartDialogOkFocusListener(this))
            // The Cancel container is hidden so only OK is visible, but the Cancel listeners are
            // still attached.
            layoutCancle.visibility = View.GONE
            btCancle.onFocusChangeListener = AutoStartDialogCancelFocusListener(this)
        }
    }
}
