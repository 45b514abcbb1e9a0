/*
 * Fills the help dialog with a message supplied by the caller and hides the Cancel container. OK
 * dismisses the dialog and returns focus to the activity's progress button.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class CheckDialogBuildListener constructor(val activity: NewMainActivity, private val showMsg: String?) :
        IDialog.OnBuildListener {
    override fun onBuildChildView(dialog: IDialog, view: View, index: Int){
        val binding: LayoutDialogHelpBinding? = DataBindingUtil.bind(view)
        binding?.run {
            tvDialogTitle.setText(R.string.dialog_help_title)
            // showMsg is shown as given, and a null value leaves the text empty.
            tvData.text = showMsg
            // Passing this listener lets the click handlers reach the activity through its
            // activity property.
            btCancle.setOnClickListener(CheckDialogCancelListener(this@CheckDialogBuildListener, dialog))
            btOk.setOnClickListener(CheckDialogOkListener(this@CheckDialogBuildListener, dialog))
            btOk.setOnFocusChangeListener(CheckDialogOkFocusListener(this))
            layoutCancle.visibility = View.GONE
            btCancle.onFocusChangeListener = CheckDialogCancelFocusListener(this)
        }
    }
}
