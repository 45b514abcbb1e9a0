package com.fennotix.vpn.tv;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennotix.vpn.tv.db.UserCache;
import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.PayService;
import com.fennotix.vpn.tv.http.api.UserService;
import com.fennotix.vpn.tv.http.bean.UserOrederProductRequest;
import com.fennotix.vpn.tv.http.bean.UserRequest;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Host;

/** Each test gets its own stand-in server and host; the app's cache is Robolectric's fresh one. */
public abstract class AppFixture {
    /**
     * Replaced in startHost before every test, so no state on the server or host carries from one
     * test to the next.
     */
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void closeHost() {
        host.close();
        // Waits up to five seconds for each tun2socks or pdnsd child to exit, so no program
        // outlives its test. orTimeout makes join throw if one is still running.
        ProcessHandle.current().descendants().filter(this::program)
                .forEach(p -> p.onExit().orTimeout(5, TimeUnit.SECONDS).join());
    }

    protected boolean program(ProcessHandle p, String name) {
        // Matches "/name " in the command line, so the path must end in the name and arguments
        // must follow. A bare call with no arguments, or a process whose command line can't be
        // read, never matches.
        return p.info().commandLine().map(c -> c.contains("/" + name + " ")).orElse(false);
    }

    protected boolean program(ProcessHandle p) {
        return program(p, "tun2socks") || program(p, "pdnsd");
    }

    /** Registers an account on the server and caches it as the app's user, as a login does. */
    protected UserInfo loggedIn(String name, String password) {
        // The password goes through MD5Utils.pwdMD5 as the app sends it. blockingFirst waits on
        // the test thread for the response.
        BaseResponse<UserInfo> response = RetrofitClient.getInstance().create(UserService.class)
                .registerUserInfo(new UserRequest(name, MD5Utils.pwdMD5(password), "device", "info"))
                .blockingFirst();
        // Caching the returned user is what lets screens started afterwards see a logged-in
        // account.
        UserCache.Companion.getINSTANCE().initCurrntInfo(response.getData());
        return response.getData();
    }

    /** Pays a 30-day package ordered through the app's PayService. */
    protected UserInfo pay(UserInfo user) {
        // Orders package 101 over the wechat channel only, and takes the trade number of the first
        // order returned.
        String trade = RetrofitClient.getInstance().create(PayService.class)
                .crateOrderForProducet(new UserOrederProductRequest(user.getUserToken(), 101, List.of("wechat")))
                .blockingFirst().getData().get(0).getOut_trade_no();
        // Fails the test unless the server's markPaid accepts that trade number.
        assertTrue(host.server.markPaid(trade));
        return user;
    }

    protected NewMainActivity main() {
        return (NewMainActivity) host.start(NewMainActivity.class);
    }

    protected String button(NewMainActivity a) {
        // Joins every text under the button, so checks like contains("Stop") work whichever child
        // view holds it.
        return String.join(" ", Host.texts(a.getBinging().progressButton));
    }

    /** Clicks the button and waits for the app to ask for VPN consent. */
    protected Intent clickStart(NewMainActivity a) {
        a.getBinging().progressButton.getRoot().performClick();
        // The first intent the host doesn't handle itself is taken as the consent request. It is
        // removed so later waits see only newer intents.
        assertTrue(host.runUntil(20000, () -> !host.otherIntents.isEmpty()));
        return host.otherIntents.remove(0);
    }

    /** The host's consent dialog answered with OK. */
    protected void grant(NewMainActivity a, Intent consent) {
        Shadows.shadowOf(a).receiveResult(consent, Activity.RESULT_OK, null);
    }

    /** Waits for the button to read "stop" and both programs to say they run. */
    protected NewMainActivity started(NewMainActivity a) {
        // Exactly two matching lines under tag "fennotix" are required, one per program. A
        // repeated line raises the count past two and the wait runs to its 60 s limit.
        assertTrue(host.runUntil(60000, () -> button(a).contains("Stop") && ShadowLog.getLogsForTag("fennotix").stream()
                .filter(l -> l.msg.contains("CONNECT ok; running") || l.msg.contains("pdnsd: listening")).count() == 2));
        return a;
    }
}
