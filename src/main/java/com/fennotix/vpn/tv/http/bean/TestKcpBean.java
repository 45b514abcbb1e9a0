package com.fennotix.vpn.tv.http.bean;

/**
 * One server of api/speed/all to time with tcpping.
 */
public class TestKcpBean {
    
    /**
     * Primitive int, so a missing field reads as 0, as does port.
     */
    private int id;
    
    private String address;
    
    private int port;
    
    public int getId() {
        return id;
    }
    
    public String getAddress() {
        return address;
    }
    
    public int getPort() {
        return port;
    }
    
}
