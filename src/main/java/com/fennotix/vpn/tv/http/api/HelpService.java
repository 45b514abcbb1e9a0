/*
 * Declares one Retrofit call that posts a UserRequest as the JSON body to api/settings and emits
 * the app configuration wrapped in BaseResponse.
 */
package com.fennotix.vpn.tv.http.api;

import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.bean.AppConfigInfo;
import com.fennotix.vpn.tv.http.bean.UserRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HelpService {
    
    @POST("api/settings")
    Observable<BaseResponse<AppConfigInfo>> getAppConfigList(@Body UserRequest userRequest);
    
}
