/*
 * Every overload turns its text into a CharSequence, from the argument or a string resource, and
 * passes it to show. show makes the Toast on the application held by Utils, so Utils.init must
 * have run before any call.
 */
package com.fennotix.vpn.tv.utils;

import android.widget.Toast;

/**
 * Toasts over the application context; a string resource with arguments is formatted first.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId, Object... args) {
        // String.format uses the default locale: a resource "%1$d days" with args 3 gives "3
        // days".
        show(String.format(Utils.getContext().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(Utils.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(int resId, Object... args) {
        show(String.format(Utils.getContext().getString(resId), args), Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(Utils.getContext(), text, duration).show();
    }
}
