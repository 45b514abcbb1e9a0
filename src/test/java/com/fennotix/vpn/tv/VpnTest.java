/*
 * Robolectric tests drive the main activity's VPN switches and progress button against the stub
 * server held by the fixture's host. They then check the tun built through ShadowVpnBuilder, the
 * child processes still alive, the service states and usage runs the server recorded, and the
 * latest toast or dialog. Most tests start through running, which passes the intent from
 * clickStart to grant and then waits in started. assertStopReported is the shared check after
 * every stop path.
 */
package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.ui.welcmoe.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Host;
import stubserver.ShadowVpnBuilder;
import stubserver.StubState;

/** Acceleration: start, stop, global mode, auto-start, and the paths they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnTest extends AppFixture {

    /**
     * Gives an empty string when no toast has been shown, so the equals, contains and startsWith
     * checks below never meet null.
     */
    private String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The global switch is clicked before start, so the routes given to the tun builder already
     * follow global mode.
     */
    private NewMainActivity running(String name, boolean global) {
        pay(loggedIn(name, "secret1"));
        NewMainActivity a = main();
        if (global) {
            a.getBinging().switchVpnGogal.performClick();
        }
        grant(a, clickStart(a));
        return started(a);
    }

    /**
     * Counts the live descendant processes of the test JVM that program accepts. A running VPN is
     * expected to show 2, and a stopped one 0.
     */
    private long programs() {
        return ProcessHandle.current().descendants().filter(p -> p.isAlive() && program(p)).count();
    }

    private List<StubState.ServiceState> states() {
        return host.server.serviceStates();
    }

    /**
     * Polls up to 20000 ms until all four conditions hold at once. Exactly two service states
     * means one start report followed by one stop report, and the second must have start() false.
     */
    private void assertStopReported(NewMainActivity a) {
        assertTrue(host.runUntil(20000, () -> programs() == 0 && button(a).contains("Start")
                && states().size() == 2 && !host.server.usageRuns().isEmpty()));
        assertFalse(states().get(1).start());
    }

    @Test
    public void startRunsTheVpn() {
        NewMainActivity a = running("starter", false);
        ShadowVpnBuilder tun = ShadowVpnBuilder.last;
        assertEquals(List.of("8.8.8.8"), tun.dns);
        assertEquals(List.of("com.google.android.youtube.tv", "com.netflix.ninja"), tun.apps);
        assertEquals(List.of(a.getResources().getStringArray(R.array.simple_route)), tun.routes);
        // A positive MTU and a valid descriptor show the builder actually established the
        // interface.
        assertTrue(tun.mtu > 0 && tun.tun.getFileDescriptor().valid());
        assertEquals(2, programs());
        // The server records the start report asynchronously, so it is polled rather than read at
        // once.
        assertTrue(host.runUntil(5000, () -> states().size() == 1));
        assertTrue(states().get(0).start());
        assertEquals(Long.valueOf(1), states().get(0).serverId());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                a.getString(R.string.dialog_vpn_start_succeful_help)));
    }

    @Test
    public void stopEndsTheProgramsAndReportsTheRun() {
        NewMainActivity a = running("stopper", false);
        a.getBinging().progressButton.getRoot().performClick();
        assertStopReported(a);
        assertEquals("stopper", host.server.usageRuns().get(0).username());
    }

    @Test
    public void globalModeRoutesEverything() {
        running("globe", true);
        assertEquals(List.of("0.0.0.0/0"), ShadowVpnBuilder.last.routes);
    }

    @Test
    public void autoStartStartsTheVpnWhenTheAppOpens() {
        pay(loggedIn("auto", "secret1"));
        host.server.offerVersion(1, false); // no newer version: the update check lets auto-start run
        NewMainActivity first = main();
        host.run(10000); // its own update check (1 s real after onCreate) is done before auto-start is on
        assertFalse(first.getBinging().switchAutoVpn.isChecked());
        first.getBinging().switchAutoVpn.performClick();
        assertTrue(host.runUntil(5000, () -> host.server.account("auto").autoStart()));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                first.getString(R.string.dialog_auto_start_vpn)));
        first.finish();
        host.run(200);

        host.start(WelcomeActivity.class);
        // After auto-start, the VPN consent intent shows up in otherIntents. The wait lasts until
        // the welcome page has handed over to the main activity and that intent exists.
        assertTrue(host.runUntil(20000, () -> host.current() instanceof NewMainActivity && !host.otherIntents.isEmpty()));
        NewMainActivity a = (NewMainActivity) host.current();
        assertTrue(a.getBinging().switchAutoVpn.isChecked());
        // remove(0) consumes the consent intent while granting it, leaving otherIntents empty for
        // any later check.
        grant(a, host.otherIntents.remove(0));
        started(a);
        assertEquals(2, programs());
    }

    @Test
    public void noNetworkOrNoPaidTimeGivesNoVpn() {
        loggedIn("unpaid", "secret1");
        NewMainActivity a = main();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The real network info is kept before it is cleared, so it can be restored for the second
        // click.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        a.getBinging().progressButton.getRoot().performClick();
        assertEquals(a.getString(R.string.toast_no_network), toast());

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        host.run(3000);
        a.getBinging().progressButton.getRoot().performClick();
        assertTrue(host.runUntil(10000, () -> toast().equals(a.getString(R.string.toast_please_pay_now))));
        host.run(1000);
        // The extra second lets a late start surface. None did: no consent intent, no tun built
        // and the button still reads Start.
        assertTrue(host.otherIntents.isEmpty() && ShadowVpnBuilder.last == null && button(a).contains("Start"));
    }

    @Test
    public void refusedSocksLoginShowsTheProgramsMessage() {
        pay(loggedIn("refused", "secret1"));
        NewMainActivity a = main();
        Intent consent = clickStart(a);
        // The account expires after the consent intent is taken but before it is granted, so the
        // start goes ahead and the refusal comes from tun2socks' login.
        host.server.expire("refused");
        grant(a, consent);
        assertTrue(host.runUntil(60000, () -> toast().contains("login refused")));
        assertTrue(toast().startsWith("Acceleration stopped: tun2socks"));
        assertTrue(host.runUntil(5000, () -> programs() == 0 && button(a).contains("Start")));
    }

    @Test
    public void userCheckStopsAnExpiredAccountsVpn() {
        NewMainActivity a = running("expiring", false);
        host.server.expire("expiring");
        // Waits up to 65000 ms for the app's user check to see the expiry and show the pay toast.
        assertTrue(host.runUntil(65000, () -> toast().equals(a.getString(R.string.toast_please_pay_now))));
        assertStopReported(a);
    }

    @Test
    public void aProgramEndingStopsTheVpn() {
        NewMainActivity a = running("ending", false);
        // Only the pdnsd processes are destroyed. The stop check then expects every program ended
        // and a toast naming pdnsd.
        ProcessHandle.current().descendants().filter(p -> program(p, "pdnsd"))
                .forEach(ProcessHandle::destroy);
        assertStopReported(a);
        assertTrue(host.runUntil(5000, () -> toast().startsWith("Acceleration stopped: pdnsd")));
    }
}
