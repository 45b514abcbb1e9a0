package com.fennotix.vpn.tv.http.bean;

import java.util.List;

/**
 * Body of api/order/query: the trade numbers of the orders to look up.
 */
public class PayOrderInfoRequest {
    
    private String token;
    
    private List<String> orderIds;
    
    /**
     * The list reference itself is stored, so changes made to it before sending reach the body.
     */
    public PayOrderInfoRequest(String token, List<String> orderIds) {
        this.token = token;
        this.orderIds = orderIds;
    }
    
}
