package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.PayService;
import com.fennotix.vpn.tv.http.bean.UserOrederProductRequest;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Host;
import stubserver.ShadowVpnBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnTest extends AppFixture {

    private UserInfo paid(String name) {
        UserInfo user = loggedIn(name, "secret1");
        String trade = RetrofitClient.getInstance().create(PayService.class)
                .crateOrderForProducet(new UserOrederProductRequest(user.getUserToken(), 101, List.of("wechat")))
                .blockingFirst().getData().get(0).getOut_trade_no();
        host.server.markPaid(trade);
        return user;
    }

    private NewMainActivity main() {
        return (NewMainActivity) host.start(NewMainActivity.class);
    }

    private String button(NewMainActivity a) {
        return String.join(" ", Host.texts(a.getBinging().progressButton));
    }

    /** Clicks the button and grants the VPN consent the app asks for. */
    private void clickStart(NewMainActivity a) {
        a.getBinging().progressButton.getRoot().performClick();
        assertTrue(host.runUntil(20000, () -> !host.otherIntents.isEmpty()));
        Intent consent = host.otherIntents.remove(0);
        Shadows.shadowOf(a).receiveResult(consent, Activity.RESULT_OK, null);
    }

    private long programs() {
        return ProcessHandle.current().descendants().filter(p -> p.info().commandLine()
                .map(c -> c.contains("/tun2socks ") || c.contains("/pdnsd ")).orElse(false)).count();
    }

    @Test
    public void startRunsTheVpn() {
        paid("starter");
        NewMainActivity a = main();
        clickStart(a);
        assertTrue(host.runUntil(30000, () -> button(a).contains("Stop")));
        ShadowVpnBuilder tun = ShadowVpnBuilder.last;
        assertEquals(List.of("8.8.8.8"), tun.dns);
        assertEquals(List.of("com.google.android.youtube.tv", "com.netflix.ninja"), tun.apps);
        assertTrue(tun.routes.contains("1.0.0.0/8") && !tun.routes.contains("0.0.0.0/0"));
        assertEquals(2, programs());
        assertTrue(host.runUntil(5000, () -> !host.server.serviceStates().isEmpty()));
        assertTrue(host.server.serviceStates().get(0).start());
    }
}
