/*
 * Swaps the Cancel container's background on focus changes: the rounded selection drawable while
 * the Cancel button has focus, and no background once it loses focus.
 */
package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.LayoutDialogHelpBinding

internal class AutoStartDialogCancelFocusListener(private val binding: LayoutDialogHelpBinding) :
        View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, has: Boolean){
        if (has) {
            binding.layoutCancle.setBackgroundResource(R.drawable.select_bg_roundview)
        } else {
            binding.layoutCancle.background = null
        }
    }

}
