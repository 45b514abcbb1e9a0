package com.fennotix.vpn.tv.http;

import com.fennotix.vpn.http.common.NetConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the update check (UpdateService, Const.UPDATA_URL), kept apart from the API client.
 * Same server setting: the system property vpn.server.url, or NetConst.NET_ROOT_URL without it;
 * the instance is rebuilt when that setting changes.
 */
public class RetrofitUpdataClient {
    
    //超时时间（秒）
    private static final int DEFAULT_TIMEOUT = 20;
    
    private static final String SERVER_URL_PROPERTY = "vpn.server.url";
    
    private static RetrofitUpdataClient instance;
    
    private final String baseUrl;
    
    private final Retrofit retrofit;
    
    public static synchronized RetrofitUpdataClient getInstance() {
        String url = System.getProperty(SERVER_URL_PROPERTY, NetConst.INSTANCE.getNET_ROOT_URL());
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitUpdataClient(url);
        }
        return instance;
    }
    
    private RetrofitUpdataClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }
    
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
    
}
