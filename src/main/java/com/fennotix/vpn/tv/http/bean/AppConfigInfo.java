package com.fennotix.vpn.tv.http.bean;

/**
 * data of api/settings: the help contact and the address file to check.
 */
public class AppConfigInfo {
    
    private ContactBean contact;
    
    /**
     * Null when the reply omits it; AppConfigConsumer passes it on to checkIpFileIsDownload as is.
     */
    private String addrfile;
    
    public ContactBean getContact() {
        return contact;
    }
    
    public String getAddrfile() {
        return addrfile;
    }
    
}
