package com.fennotix.vpn.tv.http.bean;

/**
 * Body of api/user/edit. No screen changes the password, so nothing builds one and it carries no
 * fields.
 */
public class UserUpdatePwdRequest {
    
}
