/*
 * Holds the user's menu entries with value equality, so two menus can be compared as a whole. Each
 * entry is a MenuBean that holds only its display flag. Equality and hashing of the outer class
 * are built on the entries' own equals and hashCode, so the two levels must change together.
 */
package com.fennotix.vpn.tv.http.bean;

import java.util.Objects;

/**
 * The user's menu entries (UserInfo.usermenu); an entry the server leaves out is null.
 */
public class MenuListBean {
    
    private MenuBean usercenter;
    
    private MenuBean payment;
    
    private MenuBean website;
    
    private MenuBean callcenter;
    
    private MenuBean help;
    
    public MenuBean getUsercenter() {
        return usercenter;
    }
    
    public MenuBean getPayment() {
        return payment;
    }
    
    public MenuBean getWebsite() {
        return website;
    }
    
    public MenuBean getCallcenter() {
        return callcenter;
    }
    
    public MenuBean getHelp() {
        return help;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MenuListBean that = (MenuListBean) o;
        // Objects.equals treats two absent entries as equal and an absent entry as unequal to a
        // present one. Each of the five entries must match.
        return Objects.equals(usercenter, that.usercenter)
                && Objects.equals(payment, that.payment)
                && Objects.equals(website, that.website)
                && Objects.equals(callcenter, that.callcenter)
                && Objects.equals(help, that.help);
    }
    
    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal menus always hash alike. Any field added
        // to equals must be added here too.
        return Objects.hash(usercenter, payment, website, callcenter, help);
    }
    
    public static class MenuBean {
        
        //是否显示该入口
        private Boolean isDisplay;
        
        public Boolean getIsDisplay() {
            return isDisplay;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Compares only the flag. A null flag equals only another null flag, and null is not
            // the same as false.
            return Objects.equals(isDisplay, ((MenuBean) o).isDisplay);
        }
        
        @Override
        public int hashCode() {
            // A null flag hashes to 0, which keeps this consistent with equals.
            return Objects.hashCode(isDisplay);
        }
    }
    
}
