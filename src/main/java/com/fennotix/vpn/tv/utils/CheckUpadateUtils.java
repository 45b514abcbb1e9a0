/*
 * Asks the update server for the latest app version and, when it is newer than the installed one,
 * opens a custom update dialog. A forced update (constraint 1) is shown on every check. An
 * optional update is shown on the first check ever and afterwards only when the stored last-check
 * time is not today. A static session flag makes later calls return early once a newer version has
 * been found, and the callback gets either haveUpdate with that flag or haveError with an empty
 * string.
 */
package com.fennotix.vpn.tv.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.http.RetrofitUpdataClient;
import com.fennotix.vpn.tv.http.api.UpdateService;
import com.fennotix.vpn.tv.http.bean.AppUpdatDataBean;
import com.fennotix.vpn.tv.http.bean.UpdateInfo;

import java.util.Date;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

/**
 * 检查软件更新类
 */
public class CheckUpadateUtils {
    /**
     * Result callback: haveUpdate carries whether a newer version exists, and haveError is used
     * with an empty message for skips and failures alike.
     */
    public interface callback {
        void haveUpdate(boolean show);
        void haveError(String error);
    }

    /**
     * Set from the server answer and never reset except by clearShowMsg or a failed answer; while
     * true, every check this session returns at once.
     */
    private static boolean isSHowUpdata = false;


    public static void backgroupCheckUpdate(AppCompatActivity context, callback listener) {
        KLog.d("启动检测更新");
        if (isSHowUpdata) { //如果会话期间已经显示更新界面了，就不在显示了
            if (listener != null) {
                listener.haveError("");
            }
            return;
        }
        // Installed version code. It is compared with the server's versioncode: for example 12
        // against 15 sets the flag, while 15 against 15 does not.
        int versionId = SystemUtils.getVersionCode(context);
        AppUpdatDataBean bean = new AppUpdatDataBean();
        // The request body is an empty AppUpdatDataBean, so the answer does not depend on the
        // installed version.
        RetrofitUpdataClient.getInstance().create(UpdateService.class)
                .getUpdataInfo(bean)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe((result) -> {
                    if (result.isOk()) {
                        UpdateInfo updateInfo = result.getData();
                        try {
                            if (updateInfo != null) {
                                // The flag is set before the daily gate below, so even if today's
                                // optional dialog is skipped, a newer version still makes later
                                // calls return early.
                                isSHowUpdata = versionId < updateInfo.getVersioncode(); //检测是否是有最新的版本，只有有最新版，才是携带这个版本信息
                                if (updateInfo.getConstraint() == 1) { //强制更新
                                    // The check time is stored whether or not a newer version
                                    // exists, which also starts the daily gate for optional
                                    // updates.
                                    SPUtils.getInstance().put(Const.INSTANCE.getCHECK_UPDATE_APP_TIME(), System.currentTimeMillis());
                                    if (versionId < updateInfo.getVersioncode()) {
                                        UpdateConfig config = new UpdateConfig();
                                        config.setCheckWifi(false);
                                        config.setNeedCheckMd5(true);
                                        config.setDebug(false);
                                        config.setApkSaveName(String.format(Utils.getContext().getString(R.string.apk_name), updateInfo.getVersionname()));
                                        // Always true in this branch, which makes the dialog a
                                        // forced update.
                                        config.setForce(updateInfo.getConstraint() == 1);
                                        config.setServerVersionCode(updateInfo.getVersioncode());
                                        config.setServerVersionName(updateInfo.getVersionname());
                                        config.setNotifyImgRes(R.mipmap.ic_launcher);
                                        //打开就会自动显示洗更新的文件
                                        config.setAlwaysShowDownLoadDialog(true);
                                        UiConfig uiConfig = new UiConfig();
                                        uiConfig.setUiType("CUSTOM");
                                        uiConfig.setCustomLayoutId(R.layout.layout_update_dialog_custom);

                                        UpdateAppUtils
                                                .getInstance()
                                                .apkUrl(updateInfo.getDownloadurl())
                                                .updateTitle(String.format(Utils.getContext().getString(R.string.app_new_version_msg), updateInfo.getVersionname()))
                                                .updateContent(updateInfo.getContent())
                                                .uiConfig(uiConfig)
                                                .updateConfig(config)
                                                .update();
                                    }
                                } else { //可选更新
                                    // -1 marks a device that has never stored a check time.
                                    long lastCheckTime = SPUtils.getInstance().getLong(Const.INSTANCE.getCHECK_UPDATE_APP_TIME(), -1);
                                    if (lastCheckTime == -1) { //如果是第一次检测弹出可选更新
                                        SPUtils.getInstance().put(Const.INSTANCE.getCHECK_UPDATE_APP_TIME(), System.currentTimeMillis());
                                        if (versionId < updateInfo.getVersioncode()) {
                                            UpdateConfig config = new UpdateConfig();
                                            config.setCheckWifi(false);
                                            config.setNeedCheckMd5(true);
                                            config.setDebug(false);
                                            config.setApkSaveName(String.format(Utils.getContext().getString(R.string.apk_name), updateInfo.getVersionname()));
                                            config.setForce(updateInfo.getConstraint() == 1);
                                            config.setServerVersionCode(updateInfo.getVersioncode());
                                            config.setServerVersionName(updateInfo.getVersionname());
                                            config.setNotifyImgRes(R.mipmap.ic_launcher);
                                            //打开就会自动显示洗更新的文件
                                            config.setAlwaysShowDownLoadDialog(true);


                                            UiConfig uiConfig = new UiConfig();
                                            uiConfig.setUiType("CUSTOM");
                                            uiConfig.setCustomLayoutId(R.layout.layout_update_dialog_custom);

                                            UpdateAppUtils
                                                    .getInstance()
                                                    .apkUrl(updateInfo.getDownloadurl())
                                                    .updateTitle(String.format(Utils.getContext().getString(R.string.app_new_version_msg), updateInfo.getVersionname()))
                                                    .updateContent(updateInfo.getContent())
                                                    .uiConfig(uiConfig)
                                                    .updateConfig(config)
                                                    .update();
                                        }
                                    } else { //上次设置后的一天后面检测
                                        // Despite its name, nowDate holds the last check time; if
                                        // that falls on today, the optional dialog is skipped and
                                        // the callback gets haveError.
                                        Date nowDate = new Date(lastCheckTime);
                                        if (TimeShowUtils.isToday(nowDate)) {
                                            if (listener != null) {
                                                listener.haveError("");
                                            }
                                            return;
                                        }
                                        //是一天后弹出可选更新
                                        SPUtils.getInstance().put(Const.INSTANCE.getCHECK_UPDATE_APP_TIME(), System.currentTimeMillis());
                                        if (versionId < updateInfo.getVersioncode()) {
                                            UpdateConfig config = new UpdateConfig();
                                            config.setCheckWifi(false);
                                            config.setNeedCheckMd5(true);
                                            config.setDebug(false);
                                            config.setApkSaveName(String.format(Utils.getContext().getString(R.string.apk_name), updateInfo.getVersionname()));
                                            config.setForce(updateInfo.getConstraint() == 1);
                                            config.setServerVersionCode(updateInfo.getVersioncode());
                                            config.setServerVersionName(updateInfo.getVersionname());
                                            config.setNotifyImgRes(R.mipmap.ic_launcher);
                                            //打开就会自动显示洗更新的文件
                                            config.setAlwaysShowDownLoadDialog(true);


                                            UiConfig uiConfig = new UiConfig();
                                            uiConfig.setUiType("CUSTOM");
                                            uiConfig.setCustomLayoutId(R.layout.layout_update_dialog_custom);

                                            UpdateAppUtils
                                                    .getInstance()
                                                    .apkUrl(updateInfo.getDownloadurl())
                                                    .updateTitle(String.format(Utils.getContext().getString(R.string.app_new_version_msg), updateInfo.getVersionname()))
                                                    .updateContent(updateInfo.getContent())
                                                    .uiConfig(uiConfig)
                                                    .updateConfig(config)
                                                    .update();
                                        }
                                    }
                                }
                            }
                            // Reached after every branch except the same-day skip, which returns
                            // early, so the caller learns whether a newer version exists.
                            if (listener != null) {
                                listener.haveUpdate(isSHowUpdata);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.haveError("");
                            }
                        }
                    } else {
                        // A non-ok answer clears the flag, so the next call queries the server
                        // again.
                        isSHowUpdata = false;
                        if (listener != null) {
                            listener.haveUpdate(isSHowUpdata);
                        }
                    }
                }, e -> {
                    if (listener != null) {
                        listener.haveError("");
                    }
                });
    }


    /**
     * Allows the next backgroupCheckUpdate call this session to query and show the dialog again.
     */
    public static void clearShowMsg() {
        isSHowUpdata = false;
    }

}
