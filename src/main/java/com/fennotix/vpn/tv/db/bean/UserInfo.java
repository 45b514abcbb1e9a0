/*
 * Holds the user as a bean: most fields have a getter and setter, but userToken, mealName and
 * usermenu have only getters, so no method of this class changes them once the object is filled.
 * equals and hashCode read the same eleven fields, which keeps equal objects hashing alike; a new
 * field has to be added to both.
 */
package com.fennotix.vpn.tv.db.bean;

import com.fennotix.vpn.tv.http.bean.MenuListBean;

import java.util.Objects;

/**
 * The logged-in user: data of api/user/login, api/user/registered and api/user/getInfo, cached by
 * UserCache. id is the local record id (set by UserCache), userId the server's.
 * Two UserInfo are equal when every field is, so UserCache can tell whether the server's copy
 * changed.
 */
public class UserInfo {
    
    private long id;
    
    private long userId;
    
    private String name;
    
    private String userToken;
    
    //套餐id
    private Integer packageId;
    
    private String mealName;
    
    //到期时间（秒），0：没有套餐，Const.PERMANNET_TIME：永久
    private long expireTime;
    
    private int usercontrol;
    
    //1：显示自动加速开关
    private int showAutoButton;
    
    //1：自动加速
    private int autoKcpStart;
    
    private MenuListBean usermenu;
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getUserToken() {
        return userToken;
    }
    
    public Integer getPackageId() {
        return packageId;
    }
    
    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }
    
    public String getMealName() {
        return mealName;
    }
    
    public long getExpireTime() {
        return expireTime;
    }
    
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    
    public int getUsercontrol() {
        return usercontrol;
    }
    
    public void setUsercontrol(int usercontrol) {
        this.usercontrol = usercontrol;
    }
    
    public int getShowAutoButton() {
        return showAutoButton;
    }
    
    public void setShowAutoButton(int showAutoButton) {
        this.showAutoButton = showAutoButton;
    }
    
    public int getAutoKcpStart() {
        return autoKcpStart;
    }
    
    public void setAutoKcpStart(int autoKcpStart) {
        this.autoKcpStart = autoKcpStart;
    }
    
    public MenuListBean getUsermenu() {
        return usermenu;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass is never equal to
        // a plain UserInfo, and the test stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo that = (UserInfo) o;
        // The six primitive fields are compared with ==, the five object fields with
        // Objects.equals, so two nulls count as equal and a null against a value does not. The
        // local id is included, so two records that differ only in id are unequal. usermenu is
        // compared through MenuListBean's own equals.
        return id == that.id
                && userId == that.userId
                && expireTime == that.expireTime
                && usercontrol == that.usercontrol
                && showAutoButton == that.showAutoButton
                && autoKcpStart == that.autoKcpStart
                && Objects.equals(name, that.name)
                && Objects.equals(userToken, that.userToken)
                && Objects.equals(packageId, that.packageId)
                && Objects.equals(mealName, that.mealName)
                && Objects.equals(usermenu, that.usermenu);
    }
    
    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and accepts null fields, so this never throws; it
        // hashes exactly the fields equals compares.
        return Objects.hash(id, userId, name, userToken, packageId, mealName, expireTime, usercontrol,
                showAutoButton, autoKcpStart, usermenu);
    }
    
}
