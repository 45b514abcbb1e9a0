/*
 * Declares the Retrofit account calls. Login and registration post a UserRequest and emit a
 * UserInfo, and getInfo posts a token request for the same UserInfo. The edit, logout, forget and
 * autoStartUpload calls emit only a string in BaseResponse.
 */
package com.fennotix.vpn.tv.http.api;

import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.bean.UserAutoKcpTokenRequest;
import com.fennotix.vpn.tv.http.bean.UserRequest;
import com.fennotix.vpn.tv.http.bean.UserTokenRequest;
import com.fennotix.vpn.tv.http.bean.UserUpdatePwdRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    @POST("api/user/login")
    Observable<BaseResponse<UserInfo>> LoginUserInfo(@Body UserRequest userRequest);

    @POST("api/user/registered")
    Observable<BaseResponse<UserInfo>> registerUserInfo(@Body UserRequest userRequest);

    @POST("api/user/getInfo")
    Observable<BaseResponse<UserInfo>> checkUserInfo(@Body UserTokenRequest userTokenRequest);

    @POST("api/user/edit")
    Observable<BaseResponse<String>> updateUserPwd(@Body UserUpdatePwdRequest userUpdatePwdRequest);

    @POST("api/user/logout")
    Observable<BaseResponse<String>> logout(@Body UserTokenRequest request);

    /**
     * Uses UserTokenRequest as its body, the same type that getInfo and logout send.
     */
    @POST("api/user/forget")
    Observable<BaseResponse<String>> forget(@Body UserTokenRequest request);

    @POST("api/user/autoStartUpload")
    Observable<BaseResponse<String>> changeAutoKcpState(@Body UserAutoKcpTokenRequest request);

}
