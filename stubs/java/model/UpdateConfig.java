/*
 * Stand-in for model.UpdateConfig (the UpdateAppUtils library; no registry here serves it): the
 * settings of one update offer. update.UpdateAppUtils reads force, apkSaveName and
 * serverVersionCode; the other settings are kept as given.
 */
package model;

public class UpdateConfig {
    private boolean mCheckWifi;
    private boolean mNeedCheckMd5;
    private boolean mDebug;
    private String mApkSaveName;
    private boolean mForce;
    private long mServerVersionCode;
    private String mServerVersionName;
    private int mNotifyImgRes;
    private boolean mAlwaysShowDownLoadDialog;

    public void setCheckWifi(boolean checkWifi) {
        mCheckWifi = checkWifi;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        mNeedCheckMd5 = needCheckMd5;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** File name of the downloaded apk (".apk" is added when missing). */
    public void setApkSaveName(String apkSaveName) {
        mApkSaveName = apkSaveName;
    }

    public String getApkSaveName() {
        return mApkSaveName;
    }

    /** A forced update's dialog can't be cancelled and has no cancel button. */
    public void setForce(boolean force) {
        mForce = force;
    }

    public boolean isForce() {
        return mForce;
    }

    public void setServerVersionCode(long serverVersionCode) {
        mServerVersionCode = serverVersionCode;
    }

    public long getServerVersionCode() {
        return mServerVersionCode;
    }

    public void setServerVersionName(String serverVersionName) {
        mServerVersionName = serverVersionName;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        mNotifyImgRes = notifyImgRes;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        mAlwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }
}
