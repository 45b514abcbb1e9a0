/*
 * Collects shared constants: preference and intent-extra keys, payment identifiers, activity
 * request codes and file names. The request codes 2001 to 2006 and 5656 are all distinct, so their
 * results cannot be mixed up when they are compared.
 */
package com.fennotix.vpn.tv.comon

object Const {
       val NO_USER_TYPE = 0
       val PERMANNET_TIME = -2
       val WECHAT_APPID = "YOUR_WECHAT_APP_ID"
       val PAY_WECHAT = "wechat"
       val PAY_ALIPAY = "alipay"
       val UPDATE_USER_INFO = "update_user_info"

       val IS_SAVE_USER_PWD = "is_save_user_pwd"
       /**
        * Ends in an underscore, so it works as a key prefix rather than a complete key, as does
        * SP_CURRNT_USER_MENU_INFO.
        */
       val LOCAL_USER_VPN_SETING = "user_vpn_seting_"

       val EXIT_APP = "exit_app"
       /**
        * A relative path with no leading slash. Appended to a root that ends in a slash, such as
        * NetConst.NET_ROOT_URL, it gives a single slash between the two parts.
        */
       val UPDATA_URL = "api/apk/upgrade"

       val USER_EXPIRE = 1

       val IS_REGISTER_SATE = " is_register_state"
       val UPDATE_APP_STATE = "update_vpn_button_state"
       val LAST_VPN_STATE = "last_save_state_vpn"
       val VPN_USER_KCP_RUNING = "runing_vpn_user_info"
       val VPN_USER_KCP_LOCAL_LIST = "local_user_kcp_list"
       val CURRN_PACKAGE_INFO = "currnt_data"

       val WEBVIEW_TITLE = "web_show_title"
       val WEBVIEW_LOAD_URL = "web_show_url"
       val WEBVIEW_USERNAME = "username"
       val WEBVIEW_TOKEN = "token"
       val CURRN_USER_INFO = "currnt_user_info"
       val PAY_ORDER_INFO = "currnt_order_info"
       val PAY_ORDER_PRODUCT = "currnt_order_product"

       val REQUEST_FIND_PWD_CODE = 2001
       val REQUEST_WEB_SERVICE = 2002
       val REQUEST_OPEN_VPN = 2003
       val REQUEST_USER_INFO = 2004
       val REQUEST_WEB_PLAY = 2005
       val REQUEST_PAY_QR_INFO = 2006

       val REQUEST_PERMISSION = 5656
       val HELP_QQ_NUMBER = "help_qq_number"

       val SP_LAST_USER_ACCOUNT = "last_user_email"

       val SP_LOGIN_USER_ID = "last_login_info"
       val SP_CURRNT_USER_MENU_INFO = "currnt_user_menulist_"
       val SP_IS_FIST_JOIN = "is_first_join_app"

       val LAST_GET_SERVICE_TIME = "get_last_get_serviceTime"

       val APPS_SPLIT = ","
       val DB_PUBLIC  = "mytest.db"
       val TUN2SOCKS = "tun2socks"
       val PDNSD = "pdnsd"

       val CHECK_UPDATE_APP_TIME = "check_app_time"
}
