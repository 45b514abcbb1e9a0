package com.fennotix.vpn.tv.http;

import com.fennotix.vpn.http.common.NetConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's API services (UserService, HttpService, HelpService, PayService).
 * The server is the one named by the system property vpn.server.url, or NetConst.NET_ROOT_URL
 * without it; the instance is rebuilt when that setting changes.
 */
public class RetrofitClient {
    
    //超时时间（秒）
    private static final int DEFAULT_TIMEOUT = 20;
    
    private static final String SERVER_URL_PROPERTY = "vpn.server.url";
    
    private static RetrofitClient instance;
    
    private final String baseUrl;
    
    private final Retrofit retrofit;
    
    /**
     * Synchronized so concurrent callers build at most one client for a URL.
     */
    public static synchronized RetrofitClient getInstance() {
        // The property is read on every call, so a new setting takes effect at the next
        // getInstance.
        String url = System.getProperty(SERVER_URL_PROPERTY, NetConst.INSTANCE.getNET_ROOT_URL());
        if (instance == null || !instance.baseUrl.equals(url)) {
            // Services made from the old instance keep the old base URL, so callers must create
            // them again.
            instance = new RetrofitClient(url);
        }
        return instance;
    }
    
    /**
     * Retrofit rejects a base URL whose path does not end in "/".
     */
    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Each 20 s limit applies to one phase (connect, read or write), not to the whole call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // Bodies are read and written with the app's shared Gson (GsonUtils), the same one the
        // cache uses.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }
    
    /**
     * create you ApiService
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
    
}
