/*
 * Declares two ways to fetch upgrade information from the same api/apk/upgrade path: a POST that
 * carries AppUpdatDataBean as the body, and a GET that sends type, region and packagename as query
 * parameters.
 */
package com.fennotix.vpn.tv.http.api;

import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.bean.AppUpdatDataBean;
import com.fennotix.vpn.tv.http.bean.UpdateInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateService {
    @POST("api/apk/upgrade")
    Observable<BaseResponse<UpdateInfo>> getUpdataInfo(@Body AppUpdatDataBean appUpdatDataBean);
    
    @GET("api/apk/upgrade")
    Observable<BaseResponse<UpdateInfo>> getUpdataInfoForGet(@Query("type") String type,
                                                             @Query("region") String region,
                                                             @Query("packagename") String packagename
    );
    
}
