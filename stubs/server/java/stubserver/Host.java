/*
 * Stand-in for the Android host (the activity manager and the main thread) under Robolectric:
 * starts the stand-in server, points the app at it, starts activities the way the launcher and
 * the app ask for them, and lets the main looper run while the network threads work in real time.
 */
package stubserver;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Host {
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started that are not activities of this app (home screen, VPN consent...). */
    public final List<Intent> otherIntents = new ArrayList<>();
    /** Activities the app started for a result (startActivityForResult), which get it back when they finish. */
    private final java.util.Set<Activity> forResult = new java.util.HashSet<>();

    /** The app's VPN service, created as Android creates a bound service; its binder answers every bindService. */
    public final ServiceController<com.fennotix.vpn.tv.vpn.VpnBareService> vpnService;

    public Host() throws Exception {
        server = StubServer.start(0);
        ShadowVpnBuilder.last = null;
        System.setProperty("vpn.server.url", server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, com.fennotix.vpn.tv.vpn.VpnBareService.class);
        vpnService = Robolectric.buildService(com.fennotix.vpn.tv.vpn.VpnBareService.class, bind).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, com.fennotix.vpn.tv.vpn.VpnBareService.class), vpnService.get().onBind(bind));
    }

    public Activity start(Class<? extends Activity> activity) {
        return start(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().isFinishing()) {
                    // Android stops the caller only after the new activity has resumed, but here
                    // it is stopped before the new one is created.
                    top.pause().stop();
                }
            }
            // Every start pushes a new activity. Intent flags and launch modes, which on Android
            // can reuse or clear activities, are ignored here.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given (looper) time, following the activities the app starts and finishes. */
    public Activity run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            follow();
        }
        return current();
    }

    /** Runs until the condition holds or the time (in looper time) is up. */
    public boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(100);
        }
        return condition.getAsBoolean();
    }

    private void follow() {
        // Robolectric hands back the latest start first; start them in the order the app asked.
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        for (Intent next : started) {
            ShadowActivity.IntentForResult request = current() == null ? null : Shadows.shadowOf(current()).getNextStartedActivityForResult();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
                if (request != null && request.requestCode >= 0) {
                    forResult.add(current());
                }
            } else {
                otherIntents.add(next);
            }
        }
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Service target = vpnService.get();
            // Every started service goes to the VPN service, whatever its component, always with
            // start id 1. Android routes by component and numbers each start.
            target.onStartCommand(service, 0, 1);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> caller = stack.get(i - 1).restart();
                    // The result goes back to the caller (onActivityResult) before it resumes.
                    if (forResult.remove(controller.get())) {
                        ShadowActivity done = Shadows.shadowOf(controller.get());
                        Shadows.shadowOf(caller.get()).receiveResult(controller.getIntent(), done.getResultCode(), done.getResultIntent());
                    }
                    caller.resume();
                }
            }
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Ends every activity and the server. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        stack.clear();
        vpnService.destroy();
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** The texts the screen shows: every visible TextView of the current activity's window. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
