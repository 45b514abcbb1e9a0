/*
 * Stand-in for me.jessyan.autosize.AutoSizeConfig (the AndroidAutoSize library; no registry here
 * serves it). Holds the screen-adaptation settings the app makes at start-up; nothing in this
 * stand-in rescales layouts with them.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static AutoSizeConfig sInstance;

    private boolean mLog;
    private boolean mExcludeFontScale;
    private boolean mCustomFragment;
    private boolean mBaseOnWidth = true;
    private final UnitsManager mUnitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static synchronized AutoSizeConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AutoSizeConfig();
        }
        return sInstance;
    }

    public AutoSizeConfig setLog(boolean log) {
        mLog = log;
        return this;
    }

    /** Whether the system font scale is left out of text sizes. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        mExcludeFontScale = excludeFontScale;
        return this;
    }

    public boolean isCustomFragment() {
        return mCustomFragment;
    }

    public void setCustomFragment(boolean customFragment) {
        mCustomFragment = customFragment;
    }

    /** True: sizes follow the screen width; false: the height. */
    public boolean getBaseOnWidth() {
        return mBaseOnWidth;
    }

    public void setBaseOnWidth(boolean baseOnWidth) {
        mBaseOnWidth = baseOnWidth;
    }

    public UnitsManager getUnitsManager() {
        return mUnitsManager;
    }
}
