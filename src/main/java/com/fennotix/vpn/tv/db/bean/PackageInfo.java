package com.fennotix.vpn.tv.db.bean;

/**
 * An app of the user's package: its label and the Android package name the VPN routes.
 */
public class PackageInfo {
    
    private String name;
    
    private String packageName;
    
    /**
     * Both fields are set only here, and there are no setters.
     */
    public PackageInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
}
