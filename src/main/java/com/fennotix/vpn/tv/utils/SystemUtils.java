package com.fennotix.vpn.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The app's version name from its package info; empty if it can't be read.
     */
    public static String getVerName(Context context) {
        try {
            // versionName is null when the manifest sets none; only a missing package gives the
            // empty text.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this branch is not expected.
            return "";
        }
    }

    /**
     * The app's version code from its package info; 0 if it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Brings up the launcher's home screen; the app keeps running behind it.
     */
    public static void startToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Required when context is not an activity, such as the application context; without it
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
