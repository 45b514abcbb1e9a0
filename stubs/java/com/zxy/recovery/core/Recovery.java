/*
 * Stand-in for com.zxy.recovery.core.Recovery (the Recovery crash library; no registry here
 * serves it). init installs a default uncaught-exception handler that reports every crash to the
 * callback and, when recovery is on, finishes the app's activities and starts them again: the main
 * page first, then (with the stack recovered) the activities that were open, oldest first, leaving
 * out the main page and the skipped classes. There is no recovery screen: the app only asks for
 * silent recovery.
 */
package com.zxy.recovery.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.zxy.recovery.callback.RecoveryCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Recovery {

    /** What silent recovery brings back. */
    public enum SilentMode {
        /** The activities that were open when the app crashed. */
        RECOVER_ACTIVITY_STACK
    }

    private static final String TAG = "Recovery";
    private static Recovery sInstance;

    private boolean mDebug;
    private boolean mRecoverInBackground;
    private boolean mRecoverStack;
    private Class<? extends Activity> mMainPage;
    private boolean mRecoverEnabled;
    private RecoveryCallback mCallback;
    private boolean mSilent;
    private SilentMode mSilentMode;
    private final Set<Class<? extends Activity>> mSkipped = new HashSet<>();

    private Application mApplication;
    /** Activities created and not yet destroyed, oldest first. */
    private final List<Activity> mActivities = new ArrayList<>();
    private int mResumedCount;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    private final Thread.UncaughtExceptionHandler mCrashHandler =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    onCrash(thread, throwable);
                }
            };

    private final Application.ActivityLifecycleCallbacks mTracker =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (mActivities) {
                        mActivities.add(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    synchronized (mActivities) {
                        mResumedCount++;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    synchronized (mActivities) {
                        mResumedCount--;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (mActivities) {
                        mActivities.remove(activity);
                    }
                }
            };

    private Recovery() {
    }

    public static synchronized Recovery getInstance() {
        if (sInstance == null) {
            sInstance = new Recovery();
        }
        return sInstance;
    }

    /** Logs each crash and what is started again. */
    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /** Whether to recover also when no activity of the app is in the foreground. */
    public Recovery recoverInBackground(boolean recoverInBackground) {
        mRecoverInBackground = recoverInBackground;
        return this;
    }

    /** Whether to start the open activities again above the main page. */
    public Recovery recoverStack(boolean recoverStack) {
        mRecoverStack = recoverStack;
        return this;
    }

    /** The activity started first (at the bottom) when recovering. */
    public Recovery mainPage(Class<? extends Activity> mainPage) {
        mMainPage = mainPage;
        return this;
    }

    /** Without recovery a crash, once reported, goes on to the handler installed before. */
    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        mCallback = callback;
        return this;
    }

    /** Silent recovery in RECOVER_ACTIVITY_STACK mode brings the open activities back. */
    public Recovery silent(boolean silent, SilentMode mode) {
        mSilent = silent;
        mSilentMode = mode;
        return this;
    }

    /** Activities that are not started again from the stack. */
    @SafeVarargs
    public final Recovery skip(Class<? extends Activity>... activities) {
        mSkipped.addAll(Arrays.asList(activities));
        return this;
    }

    /** Starts following the app's activities and installs the crash handler. */
    public void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (mApplication != application) {
            if (mApplication != null) {
                mApplication.unregisterActivityLifecycleCallbacks(mTracker);
            }
            synchronized (mActivities) {
                mActivities.clear();
                mResumedCount = 0;
            }
            mApplication = application;
            application.registerActivityLifecycleCallbacks(mTracker);
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != mCrashHandler) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);
        }
    }

    private void onCrash(Thread thread, Throwable throwable) {
        if (mDebug) {
            Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        }
        report(throwable);
        boolean inForeground;
        synchronized (mActivities) {
            inForeground = mResumedCount > 0;
        }
        if (!mRecoverEnabled || mApplication == null || (!inForeground && !mRecoverInBackground)) {
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        if (thread == mainLooper.getThread()) {
            // The main thread's loop is over: start the activities now and end this process, so
            // they come up in a new one. (Robolectric's process id is 0: nothing to end there.)
            restartActivities();
            int pid = Process.myPid();
            if (pid > 0) {
                Process.killProcess(pid);
            }
        } else {
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    restartActivities();
                }
            });
        }
    }

    private void report(Throwable throwable) {
        if (mCallback == null) {
            return;
        }
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        mCallback.stackTrace(stackTrace.toString());

        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        mCallback.cause(cause.toString());

        StackTraceElement[] frames = cause.getStackTrace();
        if (frames.length > 0) {
            StackTraceElement top = frames[0];
            mCallback.exception(cause.getClass().getName(), top.getClassName(),
                    top.getMethodName(), top.getLineNumber());
        } else {
            mCallback.exception(cause.getClass().getName(), "", "", -1);
        }
        mCallback.throwable(throwable);
    }

    /** Finishes the open activities and starts the main page, then the recovered stack. */
    private void restartActivities() {
        List<Activity> open;
        synchronized (mActivities) {
            open = new ArrayList<>(mActivities);
        }
        List<Intent> intents = new ArrayList<>();
        if (mMainPage != null) {
            intents.add(new Intent(mApplication, mMainPage));
        }
        boolean restoreStack = mRecoverStack
                || (mSilent && mSilentMode == SilentMode.RECOVER_ACTIVITY_STACK);
        if (restoreStack) {
            for (Activity activity : open) {
                Class<? extends Activity> type = activity.getClass();
                if (activity.isFinishing() || type == mMainPage || mSkipped.contains(type)) {
                    continue;
                }
                Intent intent = activity.getIntent() != null
                        ? new Intent(activity.getIntent()) : new Intent();
                intent.setComponent(new ComponentName(mApplication, type));
                intent.setFlags(0);
                intents.add(intent);
            }
        }
        for (Activity activity : open) {
            activity.finish();
        }
        if (intents.isEmpty()) {
            return;
        }
        intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (mDebug) {
            Log.d(TAG, "Recovering " + intents);
        }
        mApplication.startActivities(intents.toArray(new Intent[0]));
    }
}
