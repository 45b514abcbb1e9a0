package com.fennotix.vpn.tv.vpn.utils

import android.content.Context
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.utils.KLog
import java.io.File

/**
 * Puts the files the VPN needs into the app's files directory.
 */
object Utility {

    /**
     * The list of China routes ("address/prefix", one a line) kept in the app's files directory.
     */
    const val CHINA_IP_FILE = "china_ip_list"

    /**
     * Extracts the tun2socks and pdnsd programs from the assets into the app's files directory,
     * each only when it is not there yet. True when both are there afterwards.
     */
    fun extractFile(context: Context): Boolean {
        var ok = true
        for (name in arrayOf(Const.TUN2SOCKS, Const.PDNSD)) {
            if (!FiltUtils.isHaveFileInApp(context, name)) {
                KLog.d("提取文件：$name")
                if (!FiltUtils.copeToolForAssetsToAppSD(context, name, name)) {
                    // Keeps going after a failure, so the other program is still extracted.
                    ok = false
                }
            }
        }
        return ok
    }

    /**
     * Writes the China route list (R.array.simple_route, the routes of the non-global mode) into
     * the app's files directory, once.
     */
    fun addChinaIpFile(context: Context) {
        val file = File(context.filesDir, CHINA_IP_FILE)
        if (file.isFile) {
            return
        }
        val routes = context.resources.getStringArray(R.array.simple_route)
        // The list is written under a temporary name and then renamed, so a half-written list
        // never appears as CHINA_IP_FILE.
        val tmp = File.createTempFile(CHINA_IP_FILE, ".tmp", context.filesDir)
        tmp.writeText(routes.joinToString(separator = "\n", postfix = "\n"))
        if (!tmp.renameTo(file)) {
            // A failed rename leaves no temporary file behind, and the next call tries again.
            tmp.delete()
        }
    }
}
