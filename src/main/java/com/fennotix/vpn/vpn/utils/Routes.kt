/*
 * Adds IPv4 routes to a VpnService builder, using either a resource route list or one catch-all
 * route.
 */
package com.fennotix.vpn.vpn.utils

import android.content.Context
import android.net.VpnService
import com.fennotix.vpn.tv.R

object Routes {
    fun addRoutes(context: Context, builder: VpnService.Builder, name: String) {
        // Only "chn" loads the resource list; any other name routes all IPv4 traffic.
        val routes: Array<String> = when (name) {
            "chn" -> context.resources.getStringArray(R.array.simple_route)
            else -> arrayOf("0.0.0.0/0")
        }
        for (route in routes) {
            val ss = route.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only "address/prefix" entries are routed; loopback addresses are skipped
            if (ss.size == 2 && !ss[0].startsWith("127")) {
                builder.addRoute(ss[0], ss[1].toInt())
            }
        }
    }
}
