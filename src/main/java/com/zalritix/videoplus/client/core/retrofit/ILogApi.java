/*
 * Declares one log upload call that places the numeric type and the JSON or plain-text content as
 * path segments, so type 3 with content abc requests logup/3/abc.
 */
package com.zalritix.videoplus.client.core.retrofit;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ILogApi {

    /**
     *  上报日志
     *
     *  @param  type             类型
     *  @param  jsonMapOrString  内容
     */
    @GET("logup/{type}/{content}")
    Observable<Map<String,String>> logUp(@Path("type") int type, @Path("content") String jsonMapOrString);

}
