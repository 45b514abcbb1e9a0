package com.fennotix.vpn.tv.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's open activities, oldest first; MyApp adds each one when it is created and removes it
 * when it is destroyed.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity but the given one; each leaves the stack when it is destroyed.
     */
    public void finishAllActivityForOneTher(Activity activity) {
        List<Activity> others;
        synchronized (this) {
            // The copy is taken under the lock, and finish() is called outside it. Activities can
            // then leave the stack through removeActivity while this loop runs.
            others = new ArrayList<>(activityStack);
        }
        for (Activity other : others) {
            // The given activity stays open, and activities already finishing are not finished a
            // second time.
            if (other != activity && !other.isFinishing()) {
                other.finish();
            }
        }
    }
}
