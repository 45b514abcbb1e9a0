/*
 * Builds the first-message help dialog, whose text is a formatted resource string that includes
 * the user's package name. The Cancel container is hidden, and both buttons dismiss the dialog and
 * clear the activity's isRegisterState flag through this listener's activity reference.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding
import com.fennotix.vpn.tv.utils.dialog.IDialog

internal class FirstMsgDialogBuildListener constructor(val activity: NewMainActivity, private val userPackName: String?) :
        IDialog.OnBuildListener {
    override fun onBuildChildView(dialog: IDialog, view: View, index: Int){
        val binding: LayoutDialogHelpBinding? = DataBindingUtil.bind(view)
        binding?.run {
            tvDialogTitle.setText(R.string.dialog_help_title)
            // The resource string is used as a format pattern, with userPackName as its only
            // argument.
            tvData.text = "" +
                    String.format(activity.resources.getString(R.string.dialog_user_register_help_msg_meal),
                        userPackName)
            btCancle.setOnClickListener(FirstMsgDialogCancelListener(this@FirstMsgDialogBuildListener, dialog))
            // Unlike the other help dialogs, this one explicitly sets the OK label to the bt_ok
            // string.
            btOk.setText(R.string.bt_ok)
            btOk.setOnClickListener(FirstMsgDialogOkListener(this@FirstMsgDialogBuildListener, dialog))
            btOk.setOnFocusChangeListener(FirstMsgDialogOkFocusListener(this))
            layoutCancle.visibility = View.GONE
            btCancle.onFocusChangeListener = FirstMsgDialogCancelFocusListener(this)
        }
    }
}
