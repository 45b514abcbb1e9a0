package com.fennotix.vpn.tv.http.bean;

import com.fennotix.vpn.tv.utils.Utils;

/**
 * Body of api/apk/upgrade: names the app whose newest version is asked for, by its package (the
 * packagename parameter of the GET form).
 */
public class AppUpdatDataBean {
    
    private String packagename;
    
    /**
     * The package name is read at construction, so Utils.getContext() must already be set up.
     */
    public AppUpdatDataBean() {
        packagename = Utils.getContext().getPackageName();
    }
    
}
