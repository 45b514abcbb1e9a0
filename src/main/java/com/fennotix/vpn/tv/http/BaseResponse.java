package com.fennotix.vpn.tv.http;

import com.fennotix.vpn.http.common.NetConst;

/**
 * Envelope of every server reply: a result code, a message for the user, and the payload in data.
 * A code of NetConst.NET_SUCESSFUL means success; the 14xx codes of NetConst name the failures.
 */
public class BaseResponse<T> {
    
    private int code;
    
    private String msg;
    
    /**
     * Nothing checks data, so it may be null even when isOk is true.
     */
    private T data;
    
    public int getCode() {
        return code;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public T getData() {
        return data;
    }
    
    /**
     * isOk looks only at code. msg and data play no part.
     */
    public boolean isOk() {
        return code == NetConst.INSTANCE.getNET_SUCESSFUL();
    }
    
}
