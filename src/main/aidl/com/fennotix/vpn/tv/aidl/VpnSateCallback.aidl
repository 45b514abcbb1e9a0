package com.fennotix.vpn.tv.aidl;

/**
 * Events that VpnBareService reports to VpnBare.
 */
interface VpnSateCallback {
    void onServiceStarted();

    /**
     * errorState is one of the VpnBareService STATE_ constants; data is the text that goes with
     * it (what a program printed before it ended), empty for a normal stop.
     */
    void onServiceStopped(int errorState, String data);
}
