/*
 * A mutable record with one getter and one setter per field; the setters store any value without
 * checks, so keeping the start, running and end times in order is up to the caller.
 */
package com.fennotix.vpn.tv.db.bean;

/**
 * One acceleration run as UserCache records it; times in epoch seconds, endTime 0 while running.
 */
public class UserKcpVpnInfo {
    
    private String userName;
    
    /**
     * A setter that was never called leaves its default here, 0 for serverId and null for token.
     */
    private long serverId;
    
    private String token;
    
    private long startTime;
    
    //最后一次确认仍在加速的时间
    private long runingTime;
    
    private long endTime;
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public long getServerId() {
        return serverId;
    }
    
    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public long getRuningTime() {
        return runingTime;
    }
    
    public void setRuningTime(long runingTime) {
        this.runingTime = runingTime;
    }
    
    public long getEndTime() {
        return endTime;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
}
