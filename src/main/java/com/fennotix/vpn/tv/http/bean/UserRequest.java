package com.fennotix.vpn.tv.http.bean;

/**
 * Body of api/user/login and api/user/registered (password already MD5'd), and of api/settings,
 * which sends the user name only.
 */
public class UserRequest {
    
    private String username;
    
    private String password;
    
    private String deviceId;
    
    private String deviceInfo;
    
    /**
     * Name-only form for api/settings; password and device fields stay null.
     */
    public UserRequest(String username) {
        this.username = username;
    }
    
    /**
     * This constructor does no hashing, so pass the MD5 hash, never the plain password.
     */
    public UserRequest(String username, String password, String deviceId, String deviceInfo) {
        this.username = username;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
    }
    
}
