package com.galtetia.bj.calllib.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galtetia.bj.calllib.bean.CreateRoomBean;
import com.galtetia.bj.calllib.bean.DeleteRoomBean;
import com.galtetia.bj.calllib.bean.LiveBean;
import com.galtetia.bj.calllib.contant.UrlConfig;
import com.galtetia.bj.calllib.data.LiveEvent;
import com.galtetia.bj.calllib.data.User;
import com.galtetia.bj.calllib.http.HttpUtils;
import com.galtetia.bj.calllib.http.Response;
import com.galtetia.bj.calllib.utils.SystemUtils;
import com.galtetia.bj.event.bus.EventBusManager;

import java.security.MessageDigest;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 回家看看: the live channel the TV pushes its camera to and the phone plays. Requests to the
 * channel service are signed with CheckSum = sha1(AppSecret + Nonce + CurTime).
 */
public class LiveMain {
    private static final String TAG = "LiveMain";
    private static final String CONTENT_TYPE = "application/json;charset=utf-8";
    private static LiveMain instance = null;

    private Context mContext = null;
    private String mCid = null;

    public static synchronized LiveMain getInstance() {
        if (instance == null) {
            instance = new LiveMain();
        }
        return instance;
    }

    /**
     * Creates a channel. A first room is posted as a LiveBean (the host then asks the TV to push to
     * it); a retry room is broadcast as "liveAction" to the open live screen, which forwards it to
     * the TVs and switches to the new pull address.
     */
    public void createRoom(final boolean isRetry) {
        JsonObject body = new JsonObject();
        body.addProperty(UrlConfig.KEY.NAME, SystemUtils.getInstance().getRoomId());
        body.addProperty(UrlConfig.KEY.TYPE, 0);
        String[] sign = sign();
        HttpUtils.getIntance().createRoom(GlobalDef.LIVE_APP_KEY, sign[0], sign[1], sign[2], CONTENT_TYPE,
                RequestBody.create(MediaType.parse(CONTENT_TYPE), body.toString()), new Callback<Response<CreateRoomBean>>() {
                    @Override
                    public void onResponse(Call<Response<CreateRoomBean>> call, retrofit2.Response<Response<CreateRoomBean>> response) {
                        Response<CreateRoomBean> result = response.body();
                        if (result != null && result.code == 200 && result.ret != null) {
                            mCid = result.ret.cid;
                            LiveBean liveBean = new LiveBean(result.ret.rtmpPullUrl, result.ret.pushUrl, true, result.ret.cid);
                            Log.i(TAG, "createRoom success:" + liveBean);
                            if (isRetry) {
                                Intent intent = new Intent("liveAction");
                                intent.setPackage(mContext.getPackageName());
                                intent.putExtra("LiveEvent", new Gson().toJson(liveBean));
                                mContext.sendBroadcast(intent);
                            } else {
                                EventBusManager.getInstance().post(liveBean);
                            }
                        } else {
                            Log.i(TAG, "createRoom fail, code:" + (result == null ? response.code() : result.code));
                            createRoomFailed(isRetry);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<CreateRoomBean>> call, Throwable t) {
                        Log.i(TAG, "createRoom fail:" + t.getMessage());
                        createRoomFailed(isRetry);
                    }
                });
    }

    private void createRoomFailed(boolean isRetry) {
        if (isRetry) {
            // The live screen shows its retry state again.
            EventBusManager.getInstance().post(new LiveEvent(61, "-1"));
        } else {
            // A LiveBean without room makes the host close its loading dialog and stop the TV.
            EventBusManager.getInstance().post(new LiveBean(null, null, false, null));
        }
    }

    /**
     * Deletes the current channel. A retry creates a new one after it. Leaving the live screen
     * while the TV still pushes (isEnd false) posts a LiveBean without room, so the host tells the
     * TV to stop.
     */
    public void deleteRoom(final boolean isRetry, boolean isEnd) {
        if (!isRetry && !isEnd) {
            EventBusManager.getInstance().post(new LiveBean(null, null, false, mCid));
        }
        JsonObject body = new JsonObject();
        body.addProperty(UrlConfig.KEY.CID, mCid);
        mCid = null;
        String[] sign = sign();
        HttpUtils.getIntance().deleteRoom(GlobalDef.LIVE_APP_KEY, sign[0], sign[1], sign[2], CONTENT_TYPE,
                RequestBody.create(MediaType.parse(CONTENT_TYPE), body.toString()), new Callback<Response<DeleteRoomBean>>() {
                    @Override
                    public void onResponse(Call<Response<DeleteRoomBean>> call, retrofit2.Response<Response<DeleteRoomBean>> response) {
                        Log.i(TAG, "deleteRoom code:" + (response.body() == null ? response.code() : response.body().code));
                        if (isRetry) {
                            createRoom(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<DeleteRoomBean>> call, Throwable t) {
                        Log.i(TAG, "deleteRoom fail:" + t.getMessage());
                        if (isRetry) {
                            createRoom(true);
                        }
                    }
                });
    }

    /**
     * Creates the meeting the live view runs in; the live screen itself is opened by the host.
     */
    public void pushStreamLiveing(boolean startCall, Context context, LibMain.CreateMeetingCallback callback, User caller, User callee) {
        mContext = context.getApplicationContext();
        LibMain.getInstance().createMeeting(startCall, context, callback, caller, callee);
    }

    /**
     * Creates the meeting of the video call the live view switches to, and opens its call screen
     * when startCall is true.
     */
    public void pushSwitchVideoCall(boolean startCall, Context context, LibMain.CreateMeetingCallback callback, User caller, User callee) {
        LibMain.getInstance().createMeeting(startCall, context, callback, caller, callee);
    }

    /**
     * Returns Nonce, CurTime (seconds) and CheckSum.
     */
    private String[] sign() {
        String nonce = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        String curTime = String.valueOf(System.currentTimeMillis() / 1000);
        String checkSum = "";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((GlobalDef.LIVE_APP_SECRET + nonce + curTime).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            checkSum = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{nonce, curTime, checkSum};
    }
}
