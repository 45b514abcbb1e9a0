/*
 * Opens each screen once through the host and checks that its layout is bound by reading the texts
 * on its window. The welcome screen must show the app name, and login and about must show more
 * than one text. Main must show the cached user's name. OrderPayActivity starts from a hand-built
 * intent carrying the two extras the product list passes: one order and one product.
 */
package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.ui.about.AboutActivity;
import com.fennotix.vpn.tv.ui.login.LoginActivity;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.ui.productlist.ProductListActivity;
import com.fennotix.vpn.tv.ui.productlist.orderpay.OrderPayActivity;
import com.fennotix.vpn.tv.ui.welcmoe.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Host;

/** Every screen opens with its layout bound. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppFixture {

    private List<String> shown(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        assertTrue(shown(host.start(WelcomeActivity.class)).contains(
                RuntimeEnvironment.getApplication().getString(R.string.app_name)));
        assertTrue(shown(host.start(LoginActivity.class)).size() > 1);
        assertTrue(shown(host.start(AboutActivity.class)).size() > 1);

        loggedIn("screens", "secret1");
        assertTrue(shown(host.start(NewMainActivity.class)).contains("screens"));
        // The product list passes if either its layout_list view is found or any text is shown.
        assertTrue(host.start(ProductListActivity.class).findViewById(R.id.layout_list) != null
                || !shown(host.current()).isEmpty());

        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class);
        order.putExtra(Const.INSTANCE.getPAY_ORDER_INFO(),
                "[{\"out_trade_no\":\"T1\",\"subject\":\"Video\",\"channel\":\"wechat\",\"qrcode_url\":\"" + host.server.baseUrl() + "qrcode/T1.png\"}]");
        order.putExtra(Const.INSTANCE.getPAY_ORDER_PRODUCT(), "{\"package_id\":1,\"price\":\"9.90\"}");
        Activity pay = host.start(order);
        assertEquals(OrderPayActivity.class, pay.getClass());
        assertTrue(String.join(" ", shown(pay)).contains("9.90"));
    }
}
