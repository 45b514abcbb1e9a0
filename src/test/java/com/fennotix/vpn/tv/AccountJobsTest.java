package com.fennotix.vpn.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotix.vpn.tv.bus.Messenger;
import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.db.UserCache;
import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.UserService;
import com.fennotix.vpn.tv.http.bean.UserRequest;
import com.fennotix.vpn.tv.http.bean.UserTokenRequest;
import com.fennotix.vpn.tv.ui.about.AboutActivity;
import com.fennotix.vpn.tv.ui.login.LoginActivity;
import com.fennotix.vpn.tv.ui.main.NewMainActivity;
import com.fennotix.vpn.tv.ui.welcmoe.WelcomeActivity;
import com.fennotix.vpn.tv.utils.MD5Utils;
import com.fennotix.vpn.tv.utils.SPUtils;
import com.fennotix.vpn.tv.utils.TimeShowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import stubserver.ShadowVpnBuilder;

/** Start, log in, register, account, user check and log out, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class AccountJobsTest extends AppFixture {

    /**
     * If the screen is not reached, the failure names the screen actually shown.
     */
    private void await(Class<? extends Activity> screen) {
        assertTrue("not on " + screen.getSimpleName() + " but " + host.current(),
                host.runUntil(30000, () -> screen.isInstance(host.current())));
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static UserCache cache() {
        return UserCache.Companion.getINSTANCE();
    }

    /** Fills in a form of the login screen and presses its button. */
    private void submit(int nameField, String name, int passwordField, String password, int button) {
        ((EditText) host.current().findViewById(nameField)).setText(name);
        ((EditText) host.current().findViewById(passwordField)).setText(password);
        host.current().findViewById(button).performClick();
        // A short run, so the click's effects, such as a toast, are there when the caller asserts.
        host.run(100);
    }

    /** The login screen with its register form chosen (second item of the menu). */
    private void registerForm() {
        host.start(LoginActivity.class);
        ((ViewGroup) host.current().findViewById(R.id.ry_menu_item)).getChildAt(1).requestFocus();
        host.run(300);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.layout_register).getVisibility());
    }

    /** A token from another login through the app's client, which ends the cached one. */
    private void loginElsewhere(String name, String password) {
        assertTrue(RetrofitClient.getInstance().create(UserService.class)
                .LoginUserInfo(new UserRequest(name, MD5Utils.pwdMD5(password), "other", "other"))
                .blockingFirst().isOk());
    }

    // Jobs.

    @Test
    public void freshInstallGoesFromWelcomeToLogin() {
        host.start(WelcomeActivity.class);
        await(LoginActivity.class);
        assertFalse(cache().isLogin());
        // Starting the app also puts tcpping into the files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tcpping").isFile());
    }

    @Test
    public void cachedUserWithGoodTokenGoesFromWelcomeToMain() {
        loggedIn("keeper", "secret1");
        host.start(WelcomeActivity.class);
        await(NewMainActivity.class);
        assertEquals("keeper", text(R.id.tvName));
    }

    @Test
    public void cachedUserWithRefusedTokenGoesFromWelcomeToLogin() {
        loggedIn("replaced", "secret1");
        // Same name and password: only the token makes the cached user stale.
        loginElsewhere("replaced", "secret1");
        host.start(WelcomeActivity.class);
        await(LoginActivity.class);
        assertFalse(cache().isLogin());
        assertNull(cache().getCurrnUserInfo());
    }

    @Test
    public void logInOpensMainScreen() {
        loggedIn("member@example.com", "secret1");
        String oldToken = host.server.account("member@example.com").token();
        host.start(LoginActivity.class);
        submit(R.id.username, "member@example.com", R.id.password, "secret1", R.id.login);
        await(NewMainActivity.class);
        assertEquals("member@example.com", text(R.id.tvName));
        // A fresh login replaces the token that loggedIn cached.
        assertNotEquals(oldToken, cache().getCurrnUserInfo().getUserToken());
        assertEquals(host.server.account("member@example.com").token(), cache().getCurrnUserInfo().getUserToken());
    }

    @Test
    public void registerOpensMainScreenWithFirstMessage() {
        registerForm();
        submit(R.id.ed_username, "new@example.com", R.id.ed_password, "secret1", R.id.register);
        await(NewMainActivity.class);
        assertEquals("new@example.com", host.server.account("new@example.com").name());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A new account's first message names the Free package.
        assertEquals(string(R.string.dialog_user_register_help_msg_meal, "Free"),
                ((TextView) dialog.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    public void mainScreenShowsNamePackageAndExpiry() {
        pay(loggedIn("payer", "secret1"));
        host.start(WelcomeActivity.class);
        await(NewMainActivity.class);
        assertEquals("payer", text(R.id.tvName));
        assertEquals("Video", text(R.id.tvPackageInfo));
        assertExpiry(TimeShowUtils.getInstance().getTimeForShow(host.server.account("payer").expireTime()), R.color.text_smart_color);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.layout_pay).getVisibility());
        assertEquals(string(R.string.app_version_msg, "1.0"), text(R.id.tvVersion));
        // The help number arrives after the screen is shown, so the test waits for it.
        assertTrue(host.runUntil(10000, () -> "400-800-1234".equals(SPUtils.getInstance().getString(Const.INSTANCE.getHELP_QQ_NUMBER(), ""))));
    }

    private void assertExpiry(String shown, int color) {
        assertEquals(shown, text(R.id.tvExpriedTime));
        assertEquals(RuntimeEnvironment.getApplication().getColor(color),
                ((TextView) host.current().findViewById(R.id.tvExpriedTime)).getCurrentTextColor());
    }

    @Test
    public void periodicCheckPicksUpServerChange() {
        UserInfo user = pay(loggedIn("watcher", "secret1"));
        NewMainActivity a = main();
        grant(a, clickStart(a));
        String expiry = text(R.id.tvExpriedTime);
        pay(user);
        // The paid change does not show until the VPN has started, so the check only runs with the
        // VPN on.
        host.run(50000);
        assertEquals(expiry, text(R.id.tvExpriedTime));
        started(a);
        assertTrue(host.runUntil(60000, () -> !expiry.equals(text(R.id.tvExpriedTime))));
        assertExpiry(TimeShowUtils.getInstance().getTimeForShow(host.server.account("watcher").expireTime()), R.color.text_smart_color);
    }

    @Test
    public void logOutFromExitEntryOrExitMessageEndsSession() {
        // The exit entry with its confirm dialog, and the EXIT_APP message sent while another
        // screen is open.
        List<Runnable> entries = List.of(() -> {
            host.current().findViewById(R.id.layout_exit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        }, () -> {
            host.start(AboutActivity.class);
            Messenger.getDefault().sendNoMsg(Const.INSTANCE.getEXIT_APP());
        });
        for (int i = 0; i < entries.size(); i++) {
            UserInfo user = loggedIn("leaver" + i, "secret1");
            host.start(NewMainActivity.class);
            entries.get(i).run();
            await(LoginActivity.class);
            assertFalse(cache().isLogin());
            assertNull(cache().getCurrnUserInfo());
            // The login form keeps the name of the user who left.
            assertEquals("leaver" + i, text(R.id.username));
            UserService users = RetrofitClient.getInstance().create(UserService.class);
            // Log out also ends the token on the server. The check is polled until it answers 1404
            // for the old token.
            assertTrue(host.runUntil(10000, () -> users.checkUserInfo(new UserTokenRequest(user.getName(),
                    user.getUserToken(), "device")).blockingFirst().getCode() == 1404));
        }
    }

    // Rules and error paths.

    @Test
    public void eachLoginCheckShowsItsToastAndSendsNothing() {
        loggedIn("checker", "secret1");
        String token = host.server.account("checker").token();
        host.start(LoginActivity.class);
        // Each case breaks one rule: name, password and the toast expected for it.
        String[][] cases = {
                {"", "secret1", string(R.string.toat_error_account_no_data_login)},
                {"no", "secret1", string(R.string.ntoat_error_account_no_regex)},
                {"checker", "", string(R.string.toat_error_password_no_data)},
                {"checker", "12345", string(R.string.toat_error_password_length)},
        };
        for (String[] c : cases) {
            submit(R.id.username, c[0], R.id.password, c[1], R.id.login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The checks pass but there is no network: only a toast, no dialog, and the token
        // unchanged.
        offline();
        submit(R.id.username, "checker", R.id.password, "secret1", R.id.login);
        assertEquals(string(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged token shows that no login reached the server.
        assertEquals(token, host.server.account("checker").token());
    }

    @Test
    public void eachRegisterCheckShowsItsToastAndSendsNothing() {
        registerForm();
        String[][] cases = {
                {"", "secret1", string(R.string.toat_error_emial_no_data_login)},
                {"plainname", "secret1", string(R.string.toat_error_emial_no_regex)},
                {"a@example.com", "", string(R.string.toat_error_password_no_data)},
                {"a@example.com", "12345678901234567", string(R.string.toat_error_password_length)},
        };
        for (String[] c : cases) {
            submit(R.id.ed_username, c[0], R.id.ed_password, c[1], R.id.register);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        offline();
        submit(R.id.ed_username, "a@example.com", R.id.ed_password, "secret1", R.id.register);
        assertEquals(string(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Neither the offline attempt nor the rejected ones created an account.
        assertNull(host.server.account("a@example.com"));
        assertNull(host.server.account("plainname"));
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkLiveData reads NONE.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void serverErrorCodeShowsServerMessage() {
        loggedIn("taken@example.com", "secret1");
        host.start(LoginActivity.class);
        submit(R.id.username, "taken@example.com", R.id.password, "wrong12", R.id.login);
        // The server's messages arrive as toasts after the request returns, hence the wait.
        assertTrue(host.runUntil(30000, () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        submit(R.id.username, "nobody", R.id.password, "secret1", R.id.login);
        assertTrue(host.runUntil(30000, () -> "This account does not exist".equals(ShadowToast.getTextOfLatestToast())));
        registerForm();
        submit(R.id.ed_username, "taken@example.com", R.id.ed_password, "secret1", R.id.register);
        assertTrue(host.runUntil(30000, () -> "This account is already registered".equals(ShadowToast.getTextOfLatestToast())));
        // Failed attempts stay on the login screen.
        assertTrue(host.current() instanceof LoginActivity);
    }

    @Test
    public void expiryIsEmptyWithoutTimeAndMarkedOnceOver() {
        UserInfo user = loggedIn("lapsed", "secret1");
        host.start(NewMainActivity.class);
        assertEquals("Free", text(R.id.tvPackageInfo));
        // An account that never paid shows no expiry, in the warning colour.
        assertExpiry("", R.color.text_warce_color);
        pay(user);
        // After paying and then expiring, the refresh shows the over text in the warning colour.
        host.server.expire("lapsed");
        Messenger.getDefault().sendNoMsg(Const.INSTANCE.getUPDATE_USER_INFO());
        assertTrue(host.runUntil(20000, () -> "Video".equals(text(R.id.tvPackageInfo))));
        assertExpiry(string(R.string.tv_expried_time_over), R.color.text_warce_color);
    }

    @Test
    public void refusedTokenAnywhereSendsUserToLogin() {
        // Three ways the stale token reaches the server: the refresh message, the progress button,
        // and starting the VPN after consent.
        List<Function<NewMainActivity, Runnable>> triggers = List.of(
                a -> () -> Messenger.getDefault().sendNoMsg(Const.INSTANCE.getUPDATE_USER_INFO()),
                a -> () -> a.findViewById(R.id.progress_button).performClick(),
                a -> {
                    // The consent intent is taken while the token is still good; granting it
                    // afterwards is the trigger.
                    Intent consent = clickStart(a);
                    return () -> grant(a, consent);
                });
        for (int i = 0; i < triggers.size(); i++) {
            // Reset so each round checks only its own toast.
            ShadowToast.reset();
            pay(loggedIn("stale" + i, "secret1"));
            Runnable trigger = triggers.get(i).apply(main());
            loginElsewhere("stale" + i, "secret1");
            trigger.run();
            assertTrue(host.runUntil(70000, () -> host.current() instanceof LoginActivity));
            assertEquals(string(R.string.toast_login_invalid), ShadowToast.getTextOfLatestToast());
            assertFalse(cache().isLogin());
        }
        host.run(15000); // the running VPN's stop reports get 1404 too: their delayed exits end here
    }
}
