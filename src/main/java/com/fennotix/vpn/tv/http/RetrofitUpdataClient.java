package com.fennotix.vpn.tv.http;

/**
 * Client for the update check (UpdateService). It talks to the same server as the API client,
 * so it hands its services on to RetrofitClient (the system property vpn.server.url, or
 * NetConst.NET_ROOT_URL without it).
 */
public class RetrofitUpdataClient {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final RetrofitUpdataClient instance = new RetrofitUpdataClient();

    public static RetrofitUpdataClient getInstance() {
        return instance;
    }

    /**
     * Each call goes straight to RetrofitClient's instance; this class builds and caches nothing
     * itself.
     */
    public <T> T create(final Class<T> service) {
        return RetrofitClient.getInstance().create(service);
    }

}
