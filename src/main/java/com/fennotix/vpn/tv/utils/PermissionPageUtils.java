package com.fennotix.vpn.tv.utils;

import android.app.Activity;

/**
 * Helper for the system page of this app's permissions, bound to the activity that would open it;
 * the welcome screen creates one.
 */
public class PermissionPageUtils {
    /**
     * Holds the activity itself, so this helper must not outlive it.
     */
    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }
}
