package com.ixdarex.common.net;

import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 收银服务 Api
 */

public interface LyPayServerApi {

    /**
     * 获取收银台详情
     * @param cashierOrderNo 收银台orderNumber
     * @return BaseResult<Integer, Errors>
     */
    @GET("/api/cashier/order/state_by_cashier_order_no.json")
    Observable<BaseResult<Integer, Errors>> getCashierPayDetail(@Query("cashierOrderNo") String cashierOrderNo);

}
