package com.fennotix.vpn.tv.utils

import android.util.Log

/**
 * The app's log: debug, info and error lines to the Android log, under the app's tag unless a tag
 * is given.
 */
object KLog {
    private const val TAG = "fennotix"

    @JvmStatic
    fun d(msg: String?) {
        // msg.toString() on null gives the text null, so a null message is still logged.
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
