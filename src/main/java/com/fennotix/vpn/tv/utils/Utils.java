package com.fennotix.vpn.tv.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, set by MyApp before any activity starts, for code that has no context
 * of its own.
 */
public final class Utils {
    private static Application application;
    /**
     * True while one of the app's activities is resumed.
     */
    private static volatile boolean isForeground;

    private Utils() {
    }

    public static void init(Application app) {
        // Called once before any helper needs a context; getContext returns null until then.
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static void setIsForeground(boolean foreground) {
        isForeground = foreground;
    }

    /**
     * The app's files directory, where the programs from the assets are put.
     */
    public static String getAppFilePath() {
        // Throws NullPointerException if init has not run.
        return application.getFilesDir().getAbsolutePath();
    }
}
