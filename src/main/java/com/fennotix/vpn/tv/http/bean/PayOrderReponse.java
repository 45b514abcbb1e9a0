package com.fennotix.vpn.tv.http.bean;

/**
 * One order of api/order/pay: one per pay channel, with the QR image to pay it.
 */
public class PayOrderReponse {
    
    /**
     * Trade number; PayOrderInfoRequest looks orders up by these values.
     */
    private String out_trade_no;
    
    private String subject;
    
    private String qrcode_url;
    
    //Const.PAY_WECHAT、Const.PAY_ALIPAY
    private String channel;
    
    public String getOut_trade_no() {
        return out_trade_no;
    }
    
    public String getSubject() {
        return subject;
    }
    
    public String getQrcode_url() {
        return qrcode_url;
    }
    
    public String getChannel() {
        return channel;
    }
    
}
