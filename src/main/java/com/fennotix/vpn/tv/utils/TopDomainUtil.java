package com.fennotix.vpn.tv.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves host names to addresses.
 */
public class TopDomainUtil {
    private static final TopDomainUtil instance = new TopDomainUtil();

    private TopDomainUtil() {
    }

    public static TopDomainUtil getInstance() {
        return instance;
    }

    /**
     * The host's IPv4 address (the first one it resolves to), or another address when it has no
     * IPv4 one; an address passes through as it is. Null when the host can't be resolved.
     */
    public String getIpAddress(String host) {
        try {
            // A literal address is parsed without a lookup; a null host gives the loopback
            // address.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    // IPv4 wins whatever order the resolver returned the addresses in.
                    return address.getHostAddress();
                }
            }
            return addresses[0].getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
