package com.fennotix.vpn.tv.ui.main

import android.view.View
import com.fennotix.vpn.tv.utils.dialog.IDialog

/**
 * Same as cancel: dismiss, then setRegisterState(false).
 */
internal class NewMainActivityShowFirstMsg1_Lambda2 constructor(
    val parent: NewMainActivityShowFirstMsg1,
    private val dialog: IDialog
) : View.OnClickListener {
    override fun onClick(v: View?){
        dialog.dismiss()
        parent.activity.isRegisterState = false
    }

}
