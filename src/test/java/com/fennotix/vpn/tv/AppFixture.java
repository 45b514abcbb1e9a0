package com.fennotix.vpn.tv;

import com.fennotix.vpn.tv.db.UserCache;
import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.UserService;
import com.fennotix.vpn.tv.http.bean.UserRequest;
import com.fennotix.vpn.tv.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;

import stubserver.Host;

/** Each test gets its own stand-in server and host; the app's cache is Robolectric's fresh one. */
public abstract class AppFixture {
    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = new Host();
    }

    @After
    public void closeHost() {
        host.close();
    }

    /** Registers an account on the server and caches it as the app's user, as a login does. */
    protected UserInfo loggedIn(String name, String password) {
        BaseResponse<UserInfo> response = RetrofitClient.getInstance().create(UserService.class)
                .registerUserInfo(new UserRequest(name, MD5Utils.pwdMD5(password), "device", "info"))
                .blockingFirst();
        UserCache.Companion.getINSTANCE().initCurrntInfo(response.getData());
        return response.getData();
    }
}
