package com.fennotix.vpn.tv.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * An id of this device that stays the same across runs: the MD5 of its Android id and build
     * identity.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // FINGERPRINT changes with each system update, so the id changes then too; a null Android
        // id joins the text as null.
        return MD5Utils.md5(androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT);
    }

    /**
     * Brand, model and Android version of the device.
     */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
