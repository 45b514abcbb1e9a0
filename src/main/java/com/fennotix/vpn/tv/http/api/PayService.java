/*
 * Declares the Retrofit calls for the purchase flow: listing packages, creating an order for a
 * chosen package and querying an order's state, each posting its request object as the JSON body.
 */
package com.fennotix.vpn.tv.http.api;

import com.fennotix.vpn.tv.http.BaseResponse;
import com.fennotix.vpn.tv.http.bean.PayOrderInfoRequest;
import com.fennotix.vpn.tv.http.bean.PayOrderReponse;
import com.fennotix.vpn.tv.http.bean.PayOrderStateReponse;
import com.fennotix.vpn.tv.http.bean.ProductListReponse;
import com.fennotix.vpn.tv.http.bean.UserOrederProductRequest;
import com.fennotix.vpn.tv.http.bean.UserProductRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayService {
    
    @POST("api/package/find")
    Observable<BaseResponse<List<ProductListReponse>>> getProductListResponse(@Body UserProductRequest userProductRequest);
    
    /**
     * The data is a list even for a single order, so callers receive List<PayOrderReponse> in
     * onResult.
     */
    @POST("api/order/pay")
    Observable<BaseResponse<List<PayOrderReponse>>> crateOrderForProducet(@Body UserOrederProductRequest userOrederProductRequest);
    
    @POST("api/order/query")
    Observable<BaseResponse<List<PayOrderStateReponse>>> queryOrderStateForId(@Body PayOrderInfoRequest payOrderInfoRequest);
    
}
