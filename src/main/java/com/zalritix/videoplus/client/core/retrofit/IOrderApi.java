/*
 * Declares the membership and order calls: price and product lookups, film purchase checks, order
 * listing, detail and deletion, coupons, order creation, payment data and marketing text. Each
 * takes the caller's map as the query string, whether sent as GET or POST, and is parsed into its
 * own response bean. The ORD enum labels nine of these calls with codes ORD-001 to ORD-009.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.login.VIPBean;
import com.zalritix.videoplus.client.core.bean.order.CreateOrderBean;
import com.zalritix.videoplus.client.core.bean.order.DeleteOrderResultBean;
import com.zalritix.videoplus.client.core.bean.order.MarketDescBean;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.order.OrderListBean;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;
import com.zalritix.videoplus.client.core.bean.order.VipProductBean;
import com.zalritix.videoplus.client.core.bean.pay.PayInfoBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * queryPrice sends Cache-Time:-1 and getMarketingDesc sends Cache-Time:0, each with
 * Local-Cache:true; no other call here sends cache headers. movieAuthentic posts to
 * phone/queryPrice, a different path from queryPrice's member/queryPrice.
 */
public interface IOrderApi {
    /**
     * 获取产品价格
     */
    @GET("member/queryPrice")
    @Headers({"Local-Cache:true", "Cache-Time:-1"})
    Observable<VIPBean> queryPrice(@QueryMap Map<String, String> params);

    /**
     * 获取产品列表
     */
    @GET("member/findProductList")
    Observable<VipProductBean> getVipPkgList(@QueryMap Map<String, String> params);

    /**
     * 查询影片已购鉴权状况
     */
    @POST("phone/queryPrice")
    Observable<AuthenticBean> movieAuthentic(@QueryMap Map<String, String> params);

    /**
     * 获取所有订单
     */
    @GET("order/findAllOrders")
    Observable<OrderListBean> findAllOrders(@QueryMap Map<String, String> params);

    /**
     * 获取订单详情
     */
    @GET("phone/order/getOrderDetail")
    Observable<OrderDetailsBean> findOrderDetails(@QueryMap Map<String, String> params);

    /**
     * 获取优惠券列表
     */
    @GET("order/getTickets")
    Observable<VideoTicketResultBean> getTicketList(@QueryMap Map<String, String> params);

    /**
     * 订单下单
     */
    @POST("phone/order/create")
    Observable<CreateOrderBean> createOrder(@QueryMap Map<String, String> params);

    /**
     * 获取支付数据
     */
    @POST("phone/order/pay")
    Observable<PayInfoBean> getPayInfo(@QueryMap Map<String, String> params);

    /**
     * 获取营销描述信息
     */
    @GET("marketing/getMarketingDesc")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<MarketDescBean> getMarketingDesc(@QueryMap Map<String, String> params);

    /**
     * 删除订单
     */
    @GET("phone/order/deleteOrders")
    Observable<DeleteOrderResultBean> deleteOrder(@QueryMap Map<String, String> params);

    /**
     * Codes are numbered in constant order, not in the order the methods are declared, so
     * createOrder is ORD-001 and queryPrice is ORD-007.
     */
    public enum ORD implements ApiRequest {

        createOrder("ORD-001", "创建订单"), getVipPkgList("ORD-002", "获取可订购的会员包列表"), findAllOrders("ORD-003", "查询订单列表"), findOrderDetails("ORD-004", "查询订单详情"),
        /**
         * queryPrice is described as member authentication and movieAuthentic as film
         * authentication, matching their member/ and phone/ queryPrice paths.
         */
        deleteOrder("ORD-005", "删除订单"), getPayInfo("ORD-006", "获取支付数据"), queryPrice("ORD-007", "会员鉴权"), movieAuthentic("ORD-008", "影片鉴权"),
        getTicketList("ORD-009", "获取优惠券列表");

        private String code;
        private String description;

        /**
         * Runs once per constant at enum initialisation; the getters then return these values
         * unchanged.
         */
        ORD(String code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public final String getCode() {
            return code;
        }

        @Override
        public final String getDescription() {
            return description;
        }
    }
}
