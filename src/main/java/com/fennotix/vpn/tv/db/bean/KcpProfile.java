package com.fennotix.vpn.tv.db.bean;

/**
 * The SOCKS5 server to accelerate through (ss5 of api/speed/start), with its login and DNS, and
 * the UDP relay used when udpswitch is 1.
 */
public class KcpProfile {
    
    /**
     * The class has no setters or constructor, so fields keep their defaults (0 or null) unless
     * they are filled by reflection.
     */
    private long id;
    
    private String address;
    
    private int port;
    
    private String account;
    
    private String password;
    
    private String dns;
    
    //1：开启udp
    private int udpswitch;
    
    /**
     * udpIp and udpPort matter only when udpswitch is 1. With any other value, udpPort may stay 0.
     */
    private String udpIp;
    
    private int udpPort;
    
    public long getId() {
        return id;
    }
    
    public String getAddress() {
        return address;
    }
    
    public int getPort() {
        return port;
    }
    
    public String getAccount() {
        return account;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getDns() {
        return dns;
    }
    
    public int getUdpswitch() {
        return udpswitch;
    }
    
    public String getUdpIp() {
        return udpIp;
    }
    
    public int getUdpPort() {
        return udpPort;
    }
    
}
