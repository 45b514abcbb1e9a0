/*
 * Static helpers that build and show CustomDialog instances: a title/content dialog with optional
 * buttons, two help dialogs, and a loading dialog. Loading dialogs are kept in a map keyed by the
 * caller's simple class name, so each screen class holds at most one, and showing a new one first
 * dismisses the old. Dismissal keeps a loading dialog on screen for at least three seconds from
 * its last show.
 */
package com.fennotix.vpn.tv.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.utils.dialog.CustomDialog;
import com.fennotix.vpn.tv.utils.dialog.IDialog;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 公共的dialog
 */
public class DialogUtils {
    /**
     * Loading dialogs by context simple class name; two live instances of one class share an
     * entry.
     */
    private static HashMap<String, CustomDialog> hashMap = new HashMap<>();
    /**
     * Time of the most recent showLoadingDialog across all contexts, used to enforce the
     * three-second minimum.
     */
    private static long showLoadingTime = 0;

    //默认dialog
    public static void showDefaultDialog(Context context, String title, String content, String strPositie, IDialog.OnClickListener onClickListener) {
        // Passes an empty negative label, so only the positive button is added.
        DialogUtils.showDefaultDialog(context, title, content, strPositie, onClickListener, "", null);
    }

    /**
     * Each button is added only when its label is non-empty; a label with a null listener is still
     * shown.
     */
    public static void showDefaultDialog(Context context, String title, String content, String strPositie, IDialog.OnClickListener onClickListener, String strNegative, IDialog.OnClickListener onClickListenerNegative) {
        CustomDialog.Builder build = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            build.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            build.setContent(content);
        }
        if (!TextUtils.isEmpty(strPositie)) {
            build.setPositiveButton(strPositie, onClickListener);
            if (!TextUtils.isEmpty(strNegative)) {
                build.setNegativeButton(strNegative, onClickListenerNegative);
            }
        }
        if (!TextUtils.isEmpty(strNegative)) {
            build.setNegativeButton(strNegative, onClickListenerNegative);
            if (!TextUtils.isEmpty(strPositie)) {
                build.setPositiveButton(strPositie, onClickListener);
            }
        }
        build.show();
    }

    //帮助
    public static void showHelpForDialogForCancle(Context context, IDialog.OnBuildListener onBuildListener, IDialog.OnDismissListener onDismissListener) {
        new CustomDialog.Builder(context)
                .setDialogView(R.layout.layout_dialog_help)
                .setWindowBackgroundP(0.2f)
                .setScreenWidthP(0.5f)
                .setScreenHeightP(0.3f)
                .setCancelableOutSide(true)
                .setCancelable(true)
                .setBuildChildListener(onBuildListener)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    public static void showHelpForDialog(Context context, IDialog.OnBuildListener onBuildListener, IDialog.OnDismissListener onDismissListener) {
        new CustomDialog.Builder(context)
                .setDialogView(R.layout.layout_dialog_help)
                .setWindowBackgroundP(0.2f)
                .setScreenWidthP(0.5f)
                .setScreenHeightP(0.3f)
                .setCancelableOutSide(false)
                .setCancelable(true)
                .setBuildChildListener(onBuildListener)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    public interface UiChangeCallback {
        void dissDialog();
    }

    /**
     * The time is stamped before the old dialog for this class is dismissed, and the new dialog
     * replaces it in the map.
     */
    public static void showLoadingDialog(Context context, final String message) {
        //显示当前的dialog的时间
        showLoadingTime = System.currentTimeMillis();
        dismissLoadingDialogForStart(context);
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setDialogView(R.layout.layout_dialog_loading)
                .setWindowBackgroundP(0)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog iDialog, View view, int layoutRes) {
                        ImageView showGIfImageView = view.findViewById(R.id.imageview);
                        // Assumes the imageview background in layout_dialog_loading is an
                        // AnimationDrawable; the cast throws otherwise.
                        AnimationDrawable drawable = (AnimationDrawable) showGIfImageView.getBackground();
                        drawable.start();
                        // A null or blank message leaves the layout's default text in place.
                        if (message != null && !TextUtils.isEmpty(message.trim())) {
                            TextView textView = view.findViewById(R.id.show_message);
                            textView.setText(message);
                        }
                    }
                })
                .show();
        hashMap.put(context.getClass().getSimpleName(), dialog);
    }

    /**
     * Closes this class's loading dialog immediately, with no minimum display time.
     */
    public static void dismissLoadingDialogForStart(Context context) {
        String className = context.getClass().getSimpleName();
        CustomDialog customDialog = hashMap.get(className);
        if (customDialog != null) {
            hashMap.remove(className);
            customDialog.dismiss();
        }

    }

    public static void dismissLoadingDialog(Context context, UiChangeCallback callback) {
        // Elapsed time since the last show. For example, a dismiss 1200 ms after showing waits
        // 3000 - 1200 = 1800 ms, while one after 3500 ms closes at once.
        long time = System.currentTimeMillis() - showLoadingTime;
        if (time >= 3000) {//如果超过了三秒直接关闭，否则等待差值后到三秒关闭
            String className = context.getClass().getSimpleName();
            CustomDialog customDialog = hashMap.get(className);
            if (customDialog != null) {
                hashMap.remove(className);
                customDialog.dismiss();
            }
            if (callback != null) {
                callback.dissDialog();
            }
        } else {
            // After the delay, the map is read again, so a dialog shown again for the same class
            // in the meantime is the one closed. Errors from the timer are swallowed.
            Observable.timer(3000 - time, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(a -> {
                        String className = context.getClass().getSimpleName();
                        CustomDialog customDialog = hashMap.get(className);
                        if (customDialog != null) {
                            hashMap.remove(className);
                            customDialog.dismiss();
                        }
                        if (callback != null) {
                            callback.dissDialog();
                        }
                    }, e -> {
                    });
        }

    }
}
