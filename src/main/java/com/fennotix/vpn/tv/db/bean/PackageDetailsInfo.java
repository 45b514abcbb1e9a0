/*
 * A mutable holder with one getter and one setter per field and no checks, so mealId may be null
 * and list may be null or empty; the list reference is stored and returned as given, so changes
 * made through it are shared.
 */
package com.fennotix.vpn.tv.db.bean;

import java.util.List;

/**
 * The user's current package as cached by UserCache: its id, name and apps.
 */
public class PackageDetailsInfo {
    
    private Integer mealId;
    
    private String name;
    
    private List<PackageInfo> list;
    
    public Integer getMealId() {
        return mealId;
    }
    
    public void setMealId(Integer mealId) {
        this.mealId = mealId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public List<PackageInfo> getList() {
        return list;
    }
    
    public void setList(List<PackageInfo> list) {
        this.list = list;
    }
    
}
