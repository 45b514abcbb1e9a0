/*
 * Holds the user state and the SOCKS5 profile that api/speed/start returns. The user's numeric
 * fields are boxed Integer and Long, so any field the server omits reads as null rather than 0.
 * Comparing such a field with a primitive, for example getBtn_status() == 1, unboxes it and throws
 * NullPointerException on null.
 */
package com.fennotix.vpn.tv.http.bean;

import com.fennotix.vpn.tv.db.bean.KcpProfile;

import java.util.List;

/**
 * data of api/speed/start: the user as the server sees it now, and the SOCKS5 server to use (ss5).
 */
public class SpeedInfoRespon {
    
    private UserBean user;
    
    /**
     * Null when the response carries no ss5 object.
     */
    private KcpProfile ss5;
    
    public UserBean getUser() {
        return user;
    }
    
    public KcpProfile getSs5() {
        return ss5;
    }
    
    public static class UserBean {
        
        private String username;
        
        private Integer usercontrol;
        
        //套餐id，0：没有套餐
        private Integer meal_id;
        
        private String meal_name;
        
        //到期时间（秒），Const.PERMANNET_TIME：永久
        private Long endTime;
        
        private Long user_id;
        
        //1：显示自动加速开关
        private Integer btn_status;
        
        //1：自动加速
        private Integer is_autostart;
        
        //套餐加速的应用
        private List<AppsBean> apps;
        
        public String getUsername() {
            return username;
        }
        
        public Integer getUsercontrol() {
            return usercontrol;
        }
        
        public Integer getMeal_id() {
            return meal_id;
        }
        
        public String getMeal_name() {
            return meal_name;
        }
        
        /**
         * Given in seconds, so compare it with System.currentTimeMillis() / 1000 and not with raw
         * milliseconds. For example, an endTime of 1000 has passed once that quotient exceeds
         * 1000.
         */
        public Long getEndTime() {
            return endTime;
        }
        
        public Long getUser_id() {
            return user_id;
        }
        
        public Integer getBtn_status() {
            return btn_status;
        }
        
        public Integer getIs_autostart() {
            return is_autostart;
        }
        
        /**
         * Null when the server sends no apps. Otherwise there is one AppsBean per app the package
         * covers.
         */
        public List<AppsBean> getApps() {
            return apps;
        }
        
        /**
         * Names one app by its package name, next to its display name.
         */
        public static class AppsBean {
            
            private String name;
            
            private String packagename;
            
            public String getName() {
                return name;
            }
            
            public String getPackagename() {
                return packagename;
            }
        }
    }
    
}
