/*
 * A Retrofit service description for the two room endpoints. Each method posts a caller-built body
 * to a path relative to the client's base URL and sends the AppKey, Nonce, CurTime, CheckSum and
 * Content-Type values as request headers.
 */
package com.galtetia.bj.calllib.http;

import com.galtetia.bj.calllib.bean.CreateRoomBean;
import com.galtetia.bj.calllib.bean.DeleteRoomBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IAccess {

    /**
     * The relative path is resolved against the base URL, and the client's converter parses the
     * reply into Response<CreateRoomBean>.
     */
    @POST("create")
    Call<Response<CreateRoomBean>> createRoom(@Header("AppKey") String appKey,
                                              @Header("Nonce") String nonce,
                                              @Header("CurTime") String curTime,
                                              @Header("CheckSum") String checkSum,
                                              @Header("Content-Type") String content_type,
                                              @Body RequestBody requestBody);

    @POST("delete")
    Call<Response<DeleteRoomBean>> deleteRoom(@Header("AppKey") String appKey,
                                              @Header("Nonce") String nonce,
                                              @Header("CurTime") String curTime,
                                              @Header("CheckSum") String checkSum,
                                              @Header("Content-Type") String content_type,
                                              @Body RequestBody requestBody);
}
