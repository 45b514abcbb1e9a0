/*
 * Stand-in for update.UpdateAppUtils (the UpdateAppUtils library; no registry here serves it).
 * update() shows the update dialog on the activity in front, from UiConfig's custom layout: the
 * title goes into its TextView tv_update_title, the content into tv_update_content; the button
 * btn_update_cancel closes it (hidden for a forced update, which can't be cancelled) and
 * btn_update_sure downloads apkUrl into the app's files folder. deleteInstalledApk() removes a
 * downloaded apk once the app's version has reached the apk's.
 */
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import model.UiConfig;
import model.UpdateConfig;

public final class UpdateAppUtils {
    private static final String TAG = "UpdateAppUtils";
    private static final String PREFS = "update_app_utils";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_APK_VERSION_CODE = "apk_version_code";

    private static UpdateAppUtils sInstance;

    private Application mApplication;
    private WeakReference<Activity> mFront = new WeakReference<>(null);

    private String mApkUrl;
    private String mUpdateTitle;
    private String mUpdateContent;
    private UiConfig mUiConfig = new UiConfig();
    private UpdateConfig mUpdateConfig = new UpdateConfig();

    /** Follows which activity is in front, to show the dialog on it. */
    private final Application.ActivityLifecycleCallbacks mTracker =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    mFront = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (mFront.get() == activity) {
                        mFront = new WeakReference<>(null);
                    }
                }
            };

    private UpdateAppUtils() {
    }

    /**
     * The single instance, attached to the running application (the app's launcher activity calls
     * this in onCreate, before it is in front).
     */
    public static synchronized UpdateAppUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateAppUtils();
        }
        sInstance.attach(currentApplication());
        return sInstance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    private void attach(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mTracker);
        }
        mApplication = application;
        mFront = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(mTracker);
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        mUpdateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        mUiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        mUpdateConfig = updateConfig;
        return this;
    }

    /** Shows the update dialog on the main thread. */
    public void update() {
        final String apkUrl = mApkUrl;
        final String title = mUpdateTitle;
        final String content = mUpdateContent;
        final int layoutId = mUiConfig.getCustomLayoutId();
        final UpdateConfig config = mUpdateConfig;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                showDialog(apkUrl, title, content, layoutId, config);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private void showDialog(final String apkUrl, String title, String content, int layoutId,
            final UpdateConfig config) {
        Activity activity = mFront.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "No activity in front to show the update dialog on");
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        TextView titleView = findView(dialog, "tv_update_title");
        TextView contentView = findView(dialog, "tv_update_content");
        View sure = findView(dialog, "btn_update_sure");
        View cancel = findView(dialog, "btn_update_cancel");
        titleView.setText(title);
        contentView.setText(content);
        dialog.setCancelable(!config.isForce());
        if (config.isForce()) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(apkUrl, config.getApkSaveName(), config.getServerVersionCode());
                if (config.isForce()) {
                    // A forced update keeps its dialog up; the button only starts one download.
                    v.setEnabled(false);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T findView(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return (T) dialog.findViewById(id);
    }

    /**
     * Downloads the apk on a thread of its own into the app's files folder, then records it for
     * deleteInstalledApk.
     */
    private void download(final String apkUrl, String apkSaveName, final long versionCode) {
        final Application application = mApplication;
        String fileName = apkSaveName.endsWith(".apk") ? apkSaveName : apkSaveName + ".apk";
        final File apk = new File(application.getFilesDir(), fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection =
                            (HttpURLConnection) new URL(apkUrl).openConnection();
                    try (InputStream in = connection.getInputStream();
                            OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // This stub's download ends once the file is saved and recorded for
                    // deleteInstalledApk: it shows no download progress and never opens the
                    // package installer, unlike the UpdateAppUtils library, which offers to
                    // install the apk when its download completes.
                    prefs(application).edit()
                            .putString(KEY_APK_PATH, apk.getPath())
                            .putLong(KEY_APK_VERSION_CODE, versionCode)
                            .apply();
                } catch (IOException e) {
                    Log.e(TAG, "Download of " + apkUrl + " failed", e);
                    apk.delete();
                }
            }
        }, "UpdateAppUtils-download").start();
    }

    /**
     * Deletes the downloaded apk when the running app's version code is at least the apk's, that
     * is, once it has been installed. True when a file was deleted.
     */
    public boolean deleteInstalledApk() {
        SharedPreferences prefs = prefs(mApplication);
        String path = prefs.getString(KEY_APK_PATH, null);
        if (path == null) {
            return false;
        }
        long installedVersion;
        try {
            installedVersion = PackageInfoCompat.getLongVersionCode(mApplication.getPackageManager()
                    .getPackageInfo(mApplication.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (installedVersion < prefs.getLong(KEY_APK_VERSION_CODE, Long.MAX_VALUE)) {
            return false;
        }
        prefs.edit().remove(KEY_APK_PATH).remove(KEY_APK_VERSION_CODE).apply();
        return new File(path).delete();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
