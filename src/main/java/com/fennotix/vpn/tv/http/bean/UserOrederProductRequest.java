package com.fennotix.vpn.tv.http.bean;

import java.util.List;

/**
 * Body of api/order/pay: a package to buy, one order per pay channel in pay_type.
 */
public class UserOrederProductRequest {
    
    private String token;
    
    private int package_id;
    
    //Const.PAY_WECHAT、Const.PAY_ALIPAY
    private List<String> pay_type;
    
    /**
     * pay_type takes Const.PAY_WECHAT and/or Const.PAY_ALIPAY; the list is stored, not copied.
     */
    public UserOrederProductRequest(String token, int package_id, List<String> pay_type) {
        this.token = token;
        this.package_id = package_id;
        this.pay_type = pay_type;
    }
    
}
