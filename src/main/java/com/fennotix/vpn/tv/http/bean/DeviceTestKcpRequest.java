/*
 * Holds the delay report sent to api/speed/delaytime. It is a plain mutable holder: the caller
 * sets device_id and username, then sets one ListBean per measured server through the setters
 * before the request is sent. Nothing is computed here, and no field is checked for null or range.
 */
package com.fennotix.vpn.tv.http.bean;

import java.util.List;

/**
 * Body of api/speed/delaytime: the delays this device measured, one entry per server.
 */
public class DeviceTestKcpRequest {
    
    private String device_id;
    
    private String username;
    
    /**
     * Stays null until setList is called. The list passed in is stored as given, so later changes
     * to it show up here.
     */
    private List<ListBean> list;
    
    public String getDevice_id() {
        return device_id;
    }
    
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setUsername(String username) {
        this.username = username;
    }
    
    public List<ListBean> getList() {
        return list;
    }
    
    public void setList(List<ListBean> list) {
        this.list = list;
    }
    
    public static class ListBean {
        
        /**
         * A primitive int, so an entry whose server id was never set carries 0.
         */
        private int server_id;
        
        private String ip;
        
        private int port;
        
        //平均延时（毫秒）
        private Float delay_time;
        
        public int getServer_id() {
            return server_id;
        }
        
        public void setServer_id(int server_id) {
            this.server_id = server_id;
        }
        
        public String getIp() {
            return ip;
        }
        
        public void setIp(String ip) {
            this.ip = ip;
        }
        
        public int getPort() {
            return port;
        }
        
        public void setPort(int port) {
            this.port = port;
        }
        
        public Float getDelay_time() {
            return delay_time;
        }
        
        /**
         * The value is boxed, so an entry whose delay was never measured or set stays null instead
         * of reading as 0.
         */
        public void setDelay_time(Float delay_time) {
            this.delay_time = delay_time;
        }
    }
    
}
