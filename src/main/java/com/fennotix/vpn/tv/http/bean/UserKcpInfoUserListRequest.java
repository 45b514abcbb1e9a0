package com.fennotix.vpn.tv.http.bean;

import java.util.List;

/**
 * Body of /api/user/speed: the acceleration runs recorded on this device.
 */
public class UserKcpInfoUserListRequest {
    
    private List<UserKcpInfoUserRequest> list;
    
    /**
     * Keeps the list reference itself, so entries added before sending are included.
     */
    public UserKcpInfoUserListRequest(List<UserKcpInfoUserRequest> list) {
        this.list = list;
    }
    
}
