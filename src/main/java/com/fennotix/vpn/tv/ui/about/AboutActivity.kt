/*
 * Shows an about screen where the back control closes the activity and two text views are filled
 * from string resources, one with the app name inserted and one with the value from
 * SystemUtils.getVerName.
 */
package com.fennotix.vpn.tv.ui.about

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.databinding.ActivityAboutBinding
import com.fennotix.vpn.tv.utils.SystemUtils

class AboutActivity : AppCompatActivity() {

    lateinit var binging: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned first because the listener and text steps below read this
        // lateinit field, and reading it before assignment throws.
        binging = DataBindingUtil.setContentView(this, R.layout.activity_about)
        binging.ivBack.setOnClickListener { finish() }
        val title_msg = resources.getString(
            R.string.app_title_msg,
            resources.getString(R.string.app_name)
        )
        binging.tvshowMsg.text = String.format(title_msg)
        val app_version_msg = resources.getString(
            R.string.app_version_msg,
            SystemUtils.getVerName(this).toString()
        )
        binging.tvVersion.text = String.format(app_version_msg)
    }
}
