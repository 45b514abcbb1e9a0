/*
 * Drives the app under Robolectric through the server speed test, repeated TCP ping batches, the
 * update check and its rules, the back key with the VPN off and on, the about screen and recovery
 * from an uncaught exception. Each test uses the per-test host from the fixture. It starts screens
 * with host.start, advances the main looper with host.run or host.runUntil, and reads what the
 * server recorded, such as delay reports and the time of the last check. Tests that need the main
 * screen first cache a user with loggedIn.
 */
package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotix.vpn.tv.cmd.PingResult;
import com.fennotix.vpn.tv.cmd.TcpPingTestSyncTask;
import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.ui.about.AboutActivity;
import com.fennotix.vpn.tv.ui.login.LoginActivity;
import com.fennotix.vpn.tv.ui.main.ExitProcessRunnable;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.ui.productlist.ProductListActivity;
import com.fennotix.vpn.tv.ui.welcmoe.WelcomeActivity;
import com.fennotix.vpn.tv.utils.CheckUpadateUtils;
import com.fennotix.vpn.tv.utils.SPUtils;
import com.fennotix.vpn.tv.vpn.VpnBareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Host;
import stubserver.StubState;

/** Server speed test, update check, back key, about screen, crash recovery. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends AppFixture {

    /**
     * Starts at the welcome screen and lets the app move on by itself, waiting up to 30 seconds of
     * run time for the current activity to be of the given class. Tests pass NewMainActivity after
     * loggedIn and LoginActivity without a cached user.
     */
    private Activity launch(Class<?> until) {
        host.start(WelcomeActivity.class);
        assertTrue(host.runUntil(30000, () -> until.isInstance(host.current())));
        return host.current();
    }

    @Test
    public void speedTestUploadsOneDelayPerServer() {
        loggedIn("pinger", "secret1");
        launch(NewMainActivity.class);
        // Nothing here starts the speed test: it must run on its own once the main screen opens,
        // and the first delay report may take up to 300 seconds to reach the server.
        assertTrue(host.runUntil(300000, () -> !host.server.delayReports().isEmpty()));
        StubState.DelayReport report = host.server.delayReports().get(0);
        assertEquals("pinger", report.username());
        assertFalse(report.deviceId().isEmpty());
        // The report holds exactly two entries, both on the loopback address. Server 1 sits on the
        // host's SOCKS port and must report a positive delay. The only other entry must be id 2
        // with a delay of exactly -1.
        assertEquals(2, report.delays().size());
        for (StubState.Delay d : report.delays()) {
            assertEquals("127.0.0.1", d.ip());
            if (d.serverId() == 1) {
                assertEquals(host.server.socksPort(), d.port());
                assertTrue(d.delayTime() > 0);
            } else {
                assertEquals(2, d.serverId());
                assertEquals(-1f, d.delayTime(), 0f);
            }
        }
    }

    @Test
    public void pingOfManyHostsAlwaysEnds() throws Exception {
        // Checks that endPingTest is called once for each start, even with 100 targets, and that
        // the same task can be started again after it ends.
        TcpPingTestSyncTask task = new TcpPingTestSyncTask();
        AtomicReference<CountDownLatch> end = new AtomicReference<>();
        task.setCallback(new TcpPingTestSyncTask.Callback() {
            @Override
            public void HandlerPingResult(int kcpId, PingResult pingResult) {
            }

            @Override
            public void endPingTest(boolean isError) {
                // Counts down whichever latch is current at the time of the call; each round
                // installs its own latch before calling start.
                end.get().countDown();
            }
        });
        // 100 targets share the loopback address and port 9, and each uses the loop index as its
        // kcpId.
        for (int i = 0; i < 100; i++) {
            task.addUrlAddress(i, "127.0.0.1", 9);
        }
        // Ten rounds on one task. Each round must end within 10 seconds, and a failure message
        // names the round that hung.
        for (int round = 0; round < 10; round++) {
            end.set(new CountDownLatch(1));
            task.start();
            assertTrue("round " + round, end.get().await(10, TimeUnit.SECONDS));
        }
    }

    /**
     * Returns the latest dialog only while it is showing and holds tv_update_title; otherwise
     * null, so tests can assert that no update was offered.
     */
    private Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_update_title) != null ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updateCheckOnLoginOffersNewerVersion() {
        launch(LoginActivity.class);
        assertTrue(host.runUntil(10000, () -> updateDialog() != null));
        Dialog d = updateDialog();
        // No offerVersion call comes before this, so the title and notes are the server's default
        // offer.
        assertEquals("New version 1.1 is available", text(d, R.id.tv_update_title));
        assertEquals("Faster connection set-up and bug fixes.", text(d, R.id.tv_update_content));
        // Cancel must close the dialog, so updateDialog then finds nothing.
        d.findViewById(R.id.btn_update_cancel).performClick();
        assertNull(updateDialog());
    }

    /** Runs a check as a new app session does; the listener's answer: haveUpdate's flag, or haveError's text. */
    private Object check() {
        AtomicReference<Object> out = new AtomicReference<>();
        // Called before every check, as a new session does, so each check starts from the same
        // state.
        CheckUpadateUtils.clearShowMsg();
        CheckUpadateUtils.backgroupCheckUpdate((AppCompatActivity) host.current(), new CheckUpadateUtils.callback() {
            public void haveUpdate(boolean show) {
                out.set(show);
            }

            public void haveError(String error) {
                out.set(error);
            }
        });
        // Either listener method ends the wait. A null result means no answer came within 10
        // seconds.
        assertTrue(host.runUntil(10000, () -> out.get() != null));
        return out.get();
    }

    @Test
    public void updateRulesSameVersionNeverOptionalOncePerDayForcedAlways() {
        // Preference key for the time of the last update check; the -1 default below means no
        // check has been stored yet.
        String lastCheck = Const.INSTANCE.getCHECK_UPDATE_APP_TIME();
        // Version 1 is offered, so the launch's check must store its time but show no dialog.
        host.server.offerVersion(1, false);
        launch(LoginActivity.class);
        assertTrue(host.runUntil(10000, () -> SPUtils.getInstance().getLong(lastCheck, -1) != -1));
        assertNull(updateDialog());

        host.server.offerVersion(2, false);
        // An optional version 2, checked right after the launch: haveError answers with an empty
        // text and no dialog appears, because a check already ran that day.
        assertEquals("", check());
        assertNull(updateDialog());
        // Moving the stored time back two days (2 × 86,400,000 ms) lets the next optional check
        // through the once-per-day rule, so it reports true and shows the dialog.
        SPUtils.getInstance().put(lastCheck, System.currentTimeMillis() - 2 * 86400000L);
        assertEquals(true, check());
        updateDialog().dismiss();

        // A forced offer must be shown on every check: twice in a row here, without touching the
        // stored time, and each time the dialog hides its cancel button.
        host.server.offerVersion(2, true);
        for (int i = 0; i < 2; i++) {
            assertEquals(true, check());
            assertEquals(View.GONE, updateDialog().findViewById(R.id.btn_update_cancel).getVisibility());
            updateDialog().dismiss();
        }
    }

    /**
     * Sends a full back press, key down then key up, and runs 100 ms so posted work and toasts
     * take effect.
     */
    private void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(100);
    }

    @Test
    public void backKeyTwiceExitsWhenInactive() {
        loggedIn("backer", "secret1");
        NewMainActivity main = (NewMainActivity) host.start(NewMainActivity.class);
        back(main);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only warns; no exit is queued yet.
        assertFalse(main.handler.hasCallbacks(ExitProcessRunnable.INSTANCE));
        back(main);
        // The second press queues ExitProcessRunnable on the activity's handler. Removing it keeps
        // the test process alive, and the activity must still be current.
        assertTrue(main.handler.hasCallbacks(ExitProcessRunnable.INSTANCE));
        main.handler.removeCallbacks(ExitProcessRunnable.INSTANCE);
        assertEquals(main, host.current());
    }

    @Test
    public void backKeyGoesHomeWhileActive() {
        loggedIn("homer", "secret1");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binding to the VPN service is made to fail and LAST_VPN_STATE is stored as true, so the
        // main screen opens with the VPN state on but no service bound.
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, VpnBareService.class));
        SPUtils.getInstance().put(Const.INSTANCE.getLAST_VPN_STATE(), true);
        NewMainActivity main = (NewMainActivity) host.start(NewMainActivity.class);
        back(main);
        // With the VPN on, back must send a home intent instead of queueing an exit or finishing
        // the screen.
        assertTrue(host.otherIntents.get(host.otherIntents.size() - 1).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.handler.hasCallbacks(ExitProcessRunnable.INSTANCE));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutScreenShowsTitleAndVersion() {
        Activity about = host.start(AboutActivity.class);
        List<String> texts = Host.texts(about.getWindow().getDecorView());
        assertTrue(texts.contains("About Fennotix VPN"));
        assertTrue(texts.contains("Version 1.0"));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void crashIsLoggedAndStackComesBack() {
        loggedIn("crasher", "secret1");
        Activity main = host.start(NewMainActivity.class);
        // The Renew entry opens the product list, so the stack holds two activities before the
        // crash.
        main.findViewById(R.id.layout_pay).performClick();
        host.run(500);
        Activity list = host.current();
        assertTrue(list instanceof ProductListActivity);
        // A main-looper task that throws makes host.run rethrow the exception. The test hands it
        // to the default uncaught handler, as a dying thread would.
        new Handler(Looper.getMainLooper()).post(() -> {
            throw new IllegalStateException("boom");
        });
        try {
            host.run(100);
            fail();
        } catch (IllegalStateException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        host.run(500);
        // The handler must log the cause under the fennotix tag, destroy both activities and bring
        // back the product list. Finishing the list must then show a new NewMainActivity, not the
        // old one.
        assertTrue(ShadowLog.getLogsForTag("fennotix").stream()
                .anyMatch(l -> l.msg.equals("cause:java.lang.IllegalStateException: boom")));
        assertTrue(main.isDestroyed() && list.isDestroyed());
        assertTrue(host.current() instanceof ProductListActivity);
        host.current().finish();
        host.run(100);
        assertTrue(host.current() instanceof NewMainActivity);
        assertNotSame(main, host.current());
    }
}
