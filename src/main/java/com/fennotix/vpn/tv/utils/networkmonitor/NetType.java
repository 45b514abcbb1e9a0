package com.fennotix.vpn.tv.utils.networkmonitor;

/**
 * The kind of connection the device has, NONE when it has none.
 */
public enum NetType {
    /**
     * NONE also covers a network that exists but is not connected.
     */
    NONE,
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
