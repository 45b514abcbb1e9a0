package com.fennotix.vpn.tv.http.exceptions;

/**
 * A failed request as RxUtils.exceptionTransformer hands it on: the original failure as the cause
 * and one of the local codes below (not server codes).
 */
public class ResponseThrowable extends Exception {
    
    //未知错误
    public static final int UNKNOWN = 1000;
    //json数据解析错误
    public static final int PARSE_ERROR = 1001;
    //网络错误（连接失败、主机未知）
    public static final int NETWORK_ERROR = 1002;
    //http 错误码（非 2xx）
    public static final int HTTP_ERROR = 1003;
    //证书错误
    public static final int SSL_ERROR = 1005;
    //响应超时
    public static final int TIMEOUT_ERROR = 1006;
    
    private final int code;
    
    /**
     * Arguments are cause, code, message; the message goes to Exception and is read back with
     * getMessage.
     */
    public ResponseThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }
    
    /**
     * One of the constants above, from 1000 to 1006; 1004 is not defined here.
     */
    public int getCode() {
        return code;
    }
    
}
