package com.fennotix.vpn.tv.http.bean;

/**
 * Help contact of AppConfigInfo.
 */
public class ContactBean {
    
    private String qq;
    
    /**
     * Null when the server sends no qq field.
     */
    public String getQq() {
        return qq;
    }
    
}
