/*
 * Holds shared network values: two status flags, the server root URL ending in a slash, and nine
 * distinct user-error codes numbered 1401 to 1409.
 */
package com.fennotix.vpn.http.common

object NetConst {
    val NET_SUCESSFUL: Int = 1
    val NET_ERROR: Int = 0
    val NET_ROOT_URL = "https://192.168.3.1:8080/"

    val NET_ERROR_USER_ALREAD_REGISTERED: Int = 1401

    val NET_ERROR_USER_ACCOUNT_NOT_EXIST: Int = 1402

    val NET_ERROR_USER_PASSWORD_WRONG = 1403

    val NET_ERROR_USER_LOGIN_INVALID = 1404

    val NET_ERROR_USER_NO_HAVE_PACKAGE = 1405
    val NET_ERROR_USER_PWD_NO_EQUESL = 1406
    val NET_ERROR_USER_PWD_EQUESL_OLD = 1407
    val NET_ERROR_USER_UPDATE_PWD: Int = 1408
    val NET_ERROR_EMAIL_INFO: Int = 1409



}
