/*
 * Holds one acceleration run as a mutable record. The caller sets all five fields through the
 * setters and adds the record to a UserKcpInfoUserListRequest. Both times are in the same unit, so
 * endTime − startTime gives the run length in seconds; for example, 1000 and 1060 give 60.
 */
package com.fennotix.vpn.tv.http.bean;

/**
 * One finished acceleration run (times in epoch seconds), an entry of UserKcpInfoUserListRequest.
 */
public class UserKcpInfoUserRequest {
    
    private String deviceId;
    
    private String username;
    
    /**
     * A primitive long, so an unset server id sends 0 rather than being left out.
     */
    private long serverId;
    
    private long startTime;
    
    /**
     * Nothing here checks that it is at least startTime. A record with a smaller endTime is kept
     * as given.
     */
    private long endTime;
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    public long getServerId() {
        return serverId;
    }
    
    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public long getEndTime() {
        return endTime;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
}
