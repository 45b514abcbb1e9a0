/*
 * Swaps the OK container's background for the first-message dialog: the rounded selection drawable
 * while the OK button is focused, and no background after it loses focus.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding

internal class FirstMsgDialogOkFocusListener(private val binding: LayoutDialogHelpBinding) :
        View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, has: Boolean){
        if (has) {
            binding.layoutOk.setBackgroundResource(R.drawable.select_bg_roundview)
        } else {
            binding.layoutOk.background = null
        }
    }

}
