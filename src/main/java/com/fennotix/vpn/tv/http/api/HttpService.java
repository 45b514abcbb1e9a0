/*
 * Declares the Retrofit calls for speed settings; each emits a BaseResponse through an RxJava
 * Observable, carrying a config object, a TestKcpBean list or a plain string.
 */
package com.fennotix.vpn.tv.http.api;

import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.bean.DeviceTestKcpRequest;
import com.fennotix.vpn.tv.http.bean.ServiceStateRequest;
import com.fennotix.vpn.tv.http.bean.SpeedInfoRespon;
import com.fennotix.vpn.tv.http.bean.TestKcpBean;
import com.fennotix.vpn.tv.http.bean.UserKcpInfoUserListRequest;
import com.fennotix.vpn.tv.http.bean.UserTokenRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpService {
    
    @POST("api/speed/start")
    Observable<BaseResponse<SpeedInfoRespon>> getSpeedConfig(@Body UserTokenRequest request);
    
    /**
     * Takes no body, so this POST is sent with an empty request.
     */
    @POST("api/speed/all")
    Observable<BaseResponse<List<TestKcpBean>>> getSpeedAllInfo();
    
    @POST("api/speed/delaytime")
    Observable<BaseResponse<String>> uploadKcpServiceInfo(@Body DeviceTestKcpRequest deviceTestKcpRequest);
    
    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths beside it.
     */
    @POST("/api/user/speed")
    Observable<BaseResponse<String>> updateSpeedInfo(@Body UserKcpInfoUserListRequest userKcpInfoUserListRequest);
    
    @POST("api/user/variety")
    Observable<BaseResponse<String>> changeServiceSate(@Body ServiceStateRequest serviceStateRequest);
}
