package com.fennotix.vpn.tv.aidl;

import com.fennotix.vpn.tv.aidl.VpnSateCallback;

/**
 * The binder that VpnBareService hands to VpnBare.
 */
interface IVpnService {
    void registerCallback(VpnSateCallback callback);

    void unregisterCallback(VpnSateCallback callback);

    boolean isRunning();

    void stop();

    void start(String acount, long userId, int typeId, String serverName, int serverPort,
            String userName, String password, String dns, int dnsPort, boolean isOpenVpnset,
            String allowedApplications, boolean isUdp, String udpHost, int udpPort);
}
