/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (the RxPermissions library; no registry
 * here serves it). request(...) answers, when subscribed, whether every permission asked for is
 * already granted to the app; it does not show the system permission dialog.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits true when all the permissions are granted, else false, then completes. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
