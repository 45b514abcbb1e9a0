/*
 * Describes the newest version as the server reports it. The int fields default to 0 when the
 * server omits them, so a missing constraint reads as an optional update.
 */
package com.fennotix.vpn.tv.http.bean;

/**
 * data of api/apk/upgrade: the newest version on the server.
 */
public class UpdateInfo {
    
    private int versioncode;
    
    private String versionname;
    
    //1：强制更新，其他：可选更新
    private int constraint;
    
    private String downloadurl;
    
    private String content;
    
    public int getVersioncode() {
        return versioncode;
    }
    
    public String getVersionname() {
        return versionname;
    }
    
    public int getConstraint() {
        return constraint;
    }
    
    public String getDownloadurl() {
        return downloadurl;
    }
    
    public String getContent() {
        return content;
    }
    
}
