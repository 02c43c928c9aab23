/*
 * A lazily created, process-wide Retrofit client for the room service. A single Retrofit instance
 * is built against the LIVE_SERVER_URL base address with a Gson converter and produces the IAccess
 * proxy. createRoom and deleteRoom pass their headers and body straight to that proxy and enqueue
 * the call.
 */
package com.galtetia.bj.calllib.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galtetia.bj.calllib.bean.CreateRoomBean;
import com.galtetia.bj.calllib.bean.DeleteRoomBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    private static volatile HttpUtils singleton = null;
    /**
     * Field initializers run in declaration order, so retrofit must stay declared above access;
     * otherwise createAccess would read a null retrofit.
     */
    private Retrofit retrofit = createRetrofit();
    private IAccess access = createAccess();

    private IAccess createAccess() {
        return retrofit.create(IAccess.class);
    }

    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(com.galtetia.bj.calllib.common.GlobalDef.LIVE_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();
    }

    private Gson createGson() {
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out.
        return new GsonBuilder()
                .serializeNulls()
                .create();
    }

    public static HttpUtils getIntance() {
        // This is double-checked locking. The volatile field lets the unsynchronized first check
        // see a fully built instance, and the second check inside the lock stops two threads from
        // both creating one.
        if (singleton == null) {
            synchronized (HttpUtils.class) {
                if (singleton == null) {
                    singleton = new HttpUtils();
                }
            }
        }
        return singleton;
    }

    public void createRoom(String appKey, String nonce, String curTime, String checkSum, String contentType, RequestBody body, Callback<Response<CreateRoomBean>> callback) {
        Call<Response<CreateRoomBean>> ca = access.createRoom(appKey, nonce, curTime, checkSum, contentType, body);
        // enqueue runs the request asynchronously and reports success or failure through callback,
        // so this method returns at once.
        ca.enqueue(callback);
    }

    public void deleteRoom(String appKey, String nonce, String curTime, String checkSum, String contentType, RequestBody body, Callback<Response<DeleteRoomBean>> callback) {
        Call<Response<DeleteRoomBean>> ca = access.deleteRoom(appKey, nonce, curTime, checkSum, contentType, body);
        ca.enqueue(callback);
    }
}
