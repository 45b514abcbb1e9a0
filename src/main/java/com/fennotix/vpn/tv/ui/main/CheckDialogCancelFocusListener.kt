/*
 * Swaps the Cancel container's background for the check dialog: the rounded selection drawable
 * while the Cancel button is focused, and no background after it loses focus.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding

internal class CheckDialogCancelFocusListener constructor(private val binding: LayoutDialogHelpBinding) :
        View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, has: Boolean){
        if (has) {
            binding.layoutCancle.setBackgroundResource(R.drawable.select_bg_roundview)
        } else {
            binding.layoutCancle.background = null
        }
    }

}
