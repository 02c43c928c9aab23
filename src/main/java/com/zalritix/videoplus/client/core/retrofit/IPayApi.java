/*
 * Declares the phone-bill payment calls, all POSTs carrying the caller's map in the query string:
 * submit an order, fetch an SMS code, accept payment, get a session id and query order status. The
 * PAY enum labels them, naming two constants after the endpoint paths, submitPayRequest and
 * payAccept, rather than after the createOrder and phonePay methods.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.bean.order.OrderStatusBean;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * getOrderStatus declares a JSON content type although it sends no body, its parameters going in
 * the query.
 */
public interface IPayApi {

    /**
     * 话费支付下单
     */
    @POST("order/submitPayRequest")
    Observable<PhoneCreateResult> createOrder(@QueryMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @POST("order/getSmsCode")
    Observable<PhonePayResult> getSmsCode(@QueryMap Map<String, String> params);

    /**
     * 话费支付接口
     */
    @POST("order/payAccept")
    Observable<PhonePayResult> phonePay(@QueryMap Map<String, String> params);


    /**
     * 获取支付令牌接口
     */
    @POST("order/getSessionId")
    Observable<OrderSessionBean> getSessionId(@QueryMap Map<String, String> params);

    /**
     * 查询订单支付状态
     */
    @Headers("Content-Type: application/json")
    @POST("order/queryStatus.json")
    Observable<OrderStatusBean> getOrderStatus(@QueryMap Map<String, String> params);


    public enum PAY implements ApiRequest {

        submitPayRequest("PAY-001", "话费下单"), payAccept("PAY-002", "话费支付"), getSmsCode("PAY-003", "获取支付验证码"), getSessionId("ORD-004", "获取支付令牌接口"), getOrderStatus("ORD-005", "查询订单支付状态");

        private String code;
        private String description;

        /**
         * Runs once per constant in declaration order when the enum initialises.
         */
        PAY(String code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public final String getCode() {
            return null;
        }

        @Override
        public final String getDescription() {
            return null;
        }
    }
}
