package com.fennotix.vpn.tv.http.bean;

/**
 * State of one order in api/order/query.
 */
public class PayOrderStateReponse {
    
    //已支付
    private static final int STATUS_PAID = 1;
    
    private int status;
    
    public boolean isOk() {
        // Any status but 1, including the 0 of a missing field, reads as not paid.
        return status == STATUS_PAID;
    }
    
}
