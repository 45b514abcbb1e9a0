/*
 * Walks the payment flow: the main screen's Renew entry, the product list, a package's order
 * screen, and the server marking that order paid. productList and orderScreen build this path step
 * by step, and each test starts from one of them. shown joins every text on the current window
 * with "|", so one string match checks a whole screen. The order screen keeps querying the server.
 * Tests steer what it sees by marking trades paid, holding a query open, switching the network off
 * and on, or logging the same account in from another device.
 */
package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.http.GsonUtils;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.UserService;
import com.fennotix.vpn.tv.http.bean.PayOrderReponse;
import com.fennotix.vpn.tv.http.bean.UserRequest;
import com.fennotix.vpn.tv.ui.login.LoginActivity;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.ui.productlist.ProductListActivity;
import com.fennotix.vpn.tv.ui.productlist.orderpay.OrderPayActivity;
import com.fennotix.vpn.tv.utils.MD5Utils;
import com.fennotix.vpn.tv.utils.TimeShowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.Host;
import stubserver.StubState;

/** Renew from the main screen, choose a package, pay its order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppFixture {

    private String shown() {
        return String.join("|", Host.texts(host.current().getWindow().getDecorView()));
    }

    /**
     * The child at index in the given list view of the current activity; tests click or focus it.
     */
    private View item(int list, int index) {
        return ((ViewGroup) host.current().findViewById(list)).getChildAt(index);
    }

    /**
     * Resolves a string resource, so toasts are compared with the app's own text.
     */
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Main screen, its Renew entry, and the product list filled from the server. */
    private void productList() {
        loggedIn("buyer", "secret1");
        host.start(NewMainActivity.class).findViewById(R.id.layout_pay).performClick();
        // The first package's price appears only once the list has been filled from the server.
        assertTrue(host.runUntil(5000, () -> shown().contains("Price: 15.00")));
    }

    /** The product list's first package clicked: its order screen. */
    private Activity orderScreen() {
        productList();
        item(R.id.data_list, 0).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof OrderPayActivity));
        return host.current();
    }

    /**
     * Sets the shadow ConnectivityManager to an active Wi-Fi network or to none, then calls every
     * registered NetworkCallback directly. On true each callback gets onAvailable with the new
     * network; on false it gets onLost with the network captured before the switch, since none is
     * active afterwards.
     */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network was = cm.getActiveNetwork();
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (on) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onLost(was);
            }
        }
    }

    /**
     * True when the server knew the trade number and now counts it as paid.
     */
    private boolean paid(String tradeNo) {
        return host.server.markPaid(tradeNo);
    }

    @Test
    public void choosePackageOpensItsOrders() {
        productList();
        // The whole list screen for the first menu entry: the account and its Free package, the
        // Video and Games entries, Video's three prices and its description. " +" allows any run
        // of spaces.
        assertTrue(shown().matches("Account: buyer +Package: Free\\|Video\\|Games\\|Price: 15.00\\|Price: 40.00\\|"
                + "Price: 150.00\\| +Smooth streaming of overseas video services on your TV\\."));
        // Focusing the second menu entry switches the list to Games, with its own prices and
        // description.
        item(R.id.menu_list, 1).requestFocus();
        host.run(200);
        assertTrue(shown().endsWith("Games|Price: 20.00|Price: 100.00|        Low-latency routes for online games."));

        // Ordering the second Games package (id 202, price 100.00) must create two orders on the
        // server. The extra passed to the order screen lists them in the same order, each with its
        // trade number, channel and a QR URL built as baseUrl + "qrcode/" + trade + ".png".
        item(R.id.data_list, 1).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof OrderPayActivity));
        List<StubState.Order> orders = host.server.orders();
        assertEquals(2, orders.size());
        assertEquals(202, orders.get(0).packageId());
        List<PayOrderReponse> extra = GsonUtils.parseString2List(
                host.current().getIntent().getStringExtra(Const.INSTANCE.getPAY_ORDER_INFO()), PayOrderReponse.class);
        for (int i = 0; i < 2; i++) {
            String no = orders.get(i).tradeNo();
            assertEquals(no + orders.get(i).channel() + host.server.baseUrl() + "qrcode/" + no + ".png",
                    extra.get(i).getOut_trade_no() + extra.get(i).getChannel() + extra.get(i).getQrcode_url());
        }
        assertEquals("{\"package_id\":202,\"price\":\"100.00\"}",
                host.current().getIntent().getStringExtra(Const.INSTANCE.getPAY_ORDER_PRODUCT()));
    }

    @Test
    public void payingTheOrderRenewsTheAccount() {
        Activity pay = orderScreen();
        // The order screen for Video's 15.00 package. Its QR bitmap must load for the first
        // channel, and focusing the second channel must load a different bitmap.
        assertEquals("Price: 15.00|WeChat Pay|Alipay|Video - 1 month|Scan the code to pay", shown());
        ImageView qr = pay.findViewById(R.id.image_view);
        assertTrue(host.runUntil(3000, () -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap wechat = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        item(R.id.ry_menu_item, 1).requestFocus();
        assertTrue(host.runUntil(3000, () -> qr.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) qr.getDrawable()).getBitmap().sameAs(wechat)));
        // Paying the second order is enough: main comes back with the success toast and shows the
        // expiry the server stored, formatted by TimeShowUtils.
        assertTrue(paid(host.server.orders().get(1).tradeNo()));
        assertTrue(host.runUntil(6000, () -> host.current() instanceof NewMainActivity));
        assertEquals(text(R.string.toast_payorder_succful), ShadowToast.getTextOfLatestToast());
        long expires = host.server.account("buyer").expireTime();
        assertTrue(host.runUntil(3000, () -> shown().contains(
                "Expires|" + TimeShowUtils.getInstance().getTimeForShow(expires) + "|Package|Video|")));
    }

    @Test
    public void unpaidOrderTimesOutAfterFiveMinutes() throws Exception {
        long opened = System.currentTimeMillis();
        Activity pay = orderScreen();
        // Reaches the screen's private timer by reflection, then Timer's task queue and its
        // backing array, and takes the task in slot 1.
        Field timer = OrderPayActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Field queue = Timer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Object tasks = queue.get(timer.get(pay));
        Field array = tasks.getClass().getDeclaredField("queue");
        array.setAccessible(true);
        TimerTask task = ((TimerTask[]) array.get(tasks))[1];
        // The task's due time minus five minutes must fall between opening the screen and now.
        // Running it at once must give the timeout toast and return to the product list.
        long start = task.scheduledExecutionTime() - 5 * 60 * 1000;
        assertTrue(start >= opened && start <= System.currentTimeMillis());
        task.run();
        host.run(200);
        assertEquals(text(R.string.toast_payorder_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ProductListActivity);
    }

    @Test
    public void unpaidOrderKeepsPolling() {
        Activity pay = orderScreen();
        // After a minute unpaid the screen is still open, and a payment made then must still bring
        // main within 8 seconds, so polling goes on.
        host.run(60000);
        assertTrue(host.current() == pay);
        assertTrue(paid(host.server.orders().get(0).tradeNo()));
        assertTrue(host.runUntil(8000, () -> host.current() instanceof NewMainActivity));
    }

    @Test
    public void leavingWhileAQueryIsOutEndsPolling() {
        productList();
        // The server holds order queries on this latch, so the screen's first query is still out
        // when back is pressed.
        host.server.orderQueryHold = new CountDownLatch(1);
        item(R.id.data_list, 0).performClick();
        assertTrue(host.runUntil(5000, () -> host.current() instanceof OrderPayActivity));
        host.current().onBackPressed();
        assertTrue(host.runUntil(1000, () -> host.current() instanceof ProductListActivity));
        // Releasing the query and then paying must not reach the closed screen: no success toast
        // may appear within the next 8 seconds.
        host.server.orderQueryHold.countDown();
        host.run(1000);
        assertTrue(paid(host.server.orders().get(0).tradeNo()));
        host.run(8000);
        assertNotEquals(text(R.string.toast_payorder_succful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pollingPausesOffline() {
        Activity pay = orderScreen();
        // Offline for 15 seconds with the order already paid, the screen must stay open. Once the
        // network is back, main must come within 4 seconds.
        network(false);
        assertTrue(paid(host.server.orders().get(0).tradeNo()));
        host.run(15000);
        assertTrue(host.current() == pay);
        network(true);
        assertTrue(host.runUntil(4000, () -> host.current() instanceof NewMainActivity));
    }

    @Test
    public void loginElsewhereWhilePollingLogsOut() {
        orderScreen();
        // Logs the same account in from device tv2 straight through UserService. The screen's next
        // poll must then end at the login screen with the invalid-login toast.
        assertTrue(RetrofitClient.getInstance().create(UserService.class).LoginUserInfo(
                new UserRequest("buyer", MD5Utils.pwdMD5("secret1"), "tv2", "info")).blockingFirst().isOk());
        assertTrue(host.runUntil(8000, () -> host.current() instanceof LoginActivity));
        assertEquals(text(R.string.toast_login_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkMakesNoOrder() {
        productList();
        // With no network, clicking a package must only show a toast: no order reaches the server
        // and the list stays current.
        network(false);
        item(R.id.data_list, 0).performClick();
        host.run(2000);
        assertEquals(text(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.orders().isEmpty() && host.current() instanceof ProductListActivity);
    }
}
