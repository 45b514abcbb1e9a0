package com.fennotix.vpn.tv.http.bean;

/**
 * Body of api/package/find, with the user's current package.
 */
public class UserProductRequest {
    
    private int packageId;
    
    private String token;
    
    /**
     * Argument order is packageId, then token: the reverse of UserOrederProductRequest's.
     */
    public UserProductRequest(int packageId, String token) {
        this.packageId = packageId;
        this.token = token;
    }
    
}
