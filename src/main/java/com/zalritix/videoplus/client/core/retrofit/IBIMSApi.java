/*
 * Declares two JSON POST calls, boot and phone registration, whose request bean is serialized as
 * the body; the BIMS enum labels both with codes.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.BIMSBean;
import com.zalritix.videoplus.client.core.bean.RequestBIMS;
import com.zalritix.videoplus.client.core.bean.RequestMobile;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface IBIMSApi {

    /**
     * Besides the JSON content type, boot sends the fixed headers Local-Cache:true and
     * Cache-Time:0 on every call; registration sends only the content type.
     */
    @Headers({"Content-Type: application/json","Local-Cache:true", "Cache-Time:0"})
    @POST("yst-bims-mobile-api/mobile/boot.json")
    Observable<BIMSBean> getBims(@Body RequestBIMS body);

    /**
     * The reply is read as a flat map of string keys to string values rather than as a bean.
     */
    @Headers("Content-Type: application/json")
    @POST("yst-bims-mobile-api/mobile/register.json")
    Observable<Map<String, String>> register(@Body RequestMobile body);

    public enum BIMS implements ApiRequest {

        register("BIMS-001", "手机注册"), getBims("BIMS-002", "BIMS-boot");

        private String code;
        private String description;

        BIMS(String code, String description) {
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
