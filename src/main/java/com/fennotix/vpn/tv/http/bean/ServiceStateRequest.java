package com.fennotix.vpn.tv.http.bean;

/**
 * Body of api/user/variety: acceleration started or stopped on a server, stamped with the time it
 * was built (pointTime, epoch seconds).
 */
public class ServiceStateRequest {
    
    private String username;
    
    private String token;
    
    /**
     * Boxed Long, so serverId may be null.
     */
    private Long serverId;
    
    //true：开始加速  false：停止加速
    private boolean isStart;
    
    private String deviceId;
    
    private String deviceInfo;
    
    private long pointTime;
    
    public ServiceStateRequest(String username, String token, Long serverId, boolean isStart, String deviceId, String deviceInfo) {
        this.username = username;
        this.token = token;
        this.serverId = serverId;
        this.isStart = isStart;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
        // Truncated to whole seconds: 1234567 ms gives 1234. The stamp is taken when the object is
        // built, not when it is sent.
        this.pointTime = System.currentTimeMillis() / 1000;
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getToken() {
        return token;
    }
    
    public Long getServerId() {
        return serverId;
    }
    
    public long getPointTime() {
        return pointTime;
    }
    
}
