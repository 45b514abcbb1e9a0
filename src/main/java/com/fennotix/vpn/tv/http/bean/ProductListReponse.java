/*
 * Holds one package category as it is read from the server. It has a name, a description and its
 * packages; the packages are held under a Java-safe field name that is mapped to the JSON key.
 */
package com.fennotix.vpn.tv.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of api/package/find with the packages it offers.
 */
public class ProductListReponse {
    
    private String meal_name;
    
    private String meal_describe;
    
    //json 字段 "package"（java 关键字）
    @SerializedName("package")
    private List<PackageBean> packageX;
    
    public String getMeal_name() {
        return meal_name;
    }
    
    public String getMeal_describe() {
        return meal_describe;
    }
    
    /**
     * Null when the server leaves out the "package" key, so callers must check before iterating.
     */
    public List<PackageBean> getPackageX() {
        return packageX;
    }
    
    public static class PackageBean {
        
        private Integer package_id;
        
        private String price;
        
        /**
         * Boxed, so a package sent without an id reads as null. Unboxing it into an int would
         * throw.
         */
        public Integer getPackage_id() {
            return package_id;
        }
        
        public String getPrice() {
            return price;
        }
    }
    
}
