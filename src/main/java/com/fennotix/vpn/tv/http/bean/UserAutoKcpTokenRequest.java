package com.fennotix.vpn.tv.http.bean;

/**
 * Body of api/user/autoStartUpload: whether the user's VPN starts by itself.
 */
public class UserAutoKcpTokenRequest {
    
    private String username;
    
    private String token;
    
    private boolean autoStart;
    
    /**
     * All three values are sent as given; autoStart is primitive and always goes out as true or
     * false.
     */
    public UserAutoKcpTokenRequest(String username, String token, boolean autoStart) {
        this.username = username;
        this.token = token;
        this.autoStart = autoStart;
    }
    
}
