package com.fennotix.vpn.tv.http.bean;

/**
 * Body of the calls made as a logged-in user (getInfo, logout, forget, speed/start).
 * type is 1 for the periodic user check while accelerating (CheckUserRunnable), 0 otherwise.
 */
public class UserTokenRequest {
    
    private String username;
    
    private String token;
    
    private String deviceId;
    
    private int type;
    
    /**
     * Leaves type at 0, the value for every call except the periodic check.
     */
    public UserTokenRequest(String username, String token, String deviceId) {
        this.username = username;
        this.token = token;
        this.deviceId = deviceId;
    }
    
    /**
     * Pass 1 only from the periodic check while accelerating.
     */
    public UserTokenRequest(String username, String token, String deviceId, int type) {
        this.username = username;
        this.token = token;
        this.deviceId = deviceId;
        this.type = type;
    }
    
}
