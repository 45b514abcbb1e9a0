package com.fennotix.vpn.tv.utils.networkmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * The device's connection as a LiveData: while observed it follows the default network through
 * ConnectivityManager, and it changes value only when the kind of connection changes.
 */
public class NetworkLiveData extends LiveData<NetType> {
    /**
     * One instance per process, built on the application context so that no Activity is kept alive
     * by it.
     */
    private static NetworkLiveData instance;

    private final ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            update(currentType());
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            update(currentType());
        }

        @Override
        public void onLost(Network network) {
            // A lost default network reports NONE without asking ConnectivityManager again.
            update(NetType.NONE);
        }
    };

    private NetworkLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkLiveData get(Context context) {
        if (instance == null) {
            instance = new NetworkLiveData(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The first observer gets the connection as it is now; later ones get what it last was.
     */
    @Override
    protected void onActive() {
        super.onActive();
        setValue(currentType());
        // Registered after setValue, so the callback's first onAvailable posts a value only when
        // the kind differs from the one just set.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Unregistered whenever nobody observes. Registering the same callback twice throws, so
        // onActive must never run twice without this in between.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Network callbacks come on a thread of their own, so the value is posted to the main thread.
     */
    private void update(NetType type) {
        if (type != getValue()) {
            postValue(type);
        }
    }

    private NetType currentType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Only the legacy types are told apart; a VPN, Bluetooth or any other type becomes OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            default:
                return NetType.OTHER;
        }
    }
}
