/*
 * Builds parameter maps for two recommendation requests on the watch-list API and sends their
 * results to a ResponseCallback. Each request runs on the IO scheduler and is observed on the
 * Android main thread, so the callbacks run on the UI thread. On success, both requests save the
 * result's recid in shared preferences under the same key before passing on the result list, so
 * the later response replaces the earlier one. Two nested adapters, one RxJava subscriber and one
 * Retrofit Callback, map other results onto the same onResponse and onFailure pair.
 */
package com.zalritix.videoplus.client.core.api;

import android.text.TextUtils;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.core.bean.watchlist.FavoritePice;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.retrofit.WatchListApi;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendRepository {

    public static final String TAG = RecommendRepository.class.getSimpleName();

    public final void loadRecommendList(PlayData mPlayData,
            ResponseCallback callback) {
        // Adding an empty string turns the current uid into text, whatever its numeric type.
        String userid = UserInfoDbManager.getInstance().getCurrentUid() + "";
        String channelUuid = mPlayData.getUuid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", mPlayData.getVideoType());
        params.put("userId", userid);
        // programSeriesId is sent only for the "vod" and "watchtv" types. getVideoType() must not
        // be null here, or the equals call throws.
        if (mPlayData.getVideoType().equals("vod") || mPlayData.getVideoType().equals("watchtv")) {
            params.put("programSeriesId", mPlayData.getProgramSetId());
        }
        params.put("channelUuid", channelUuid);
        // The times are turned into strings so they can be compared with "0" below. For example, a
        // getStartTime() of 0 becomes "0" and triggers the fallback.
        String startTime = mPlayData.getStartTime() + "";
        String endTime = mPlayData.getEndTime() + "";
        // When the play data has no start time, the times are read from the first media source
        // instead.
        if (TextUtils.equals(startTime, "0")) {
            try {
                startTime = mPlayData.getMediaData().getSources().get(0).getStartTime();
                endTime = mPlayData.getMediaData().getSources().get(0).getStartTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // This method always reports that playback has not finished.
        params.put("isPlayOver", "0");
        // These three server configuration values are also sent by loadRelevantList, so both
        // requests use the same templates and ability string.
        params.put("vodTemplateId", ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID"));
        params.put("tvTemplateId", ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID"));
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        RetrofitClient.getInstance().getWatchListApi().getRecommendList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RecommendResult>(WatchListApi.ML.getRecommendList) {
            @Override
            public final void onError(Throwable throwable) {
                super.onError(throwable);
                callback.onFailure(throwable.toString());
            }

            @Override
            public final void onNext(RecommendResult resultListBeen) {
                        super.onNext(resultListBeen);
                        SharedPrefUtils sharedPrefUtils=SharedPrefUtils.getInstance();
                        // The current activity serves as the Context for the preference write. The
                        // saved recid comes from the response before the callback runs.
                        sharedPrefUtils.saveString(App.getInstance().getCurrentActivity(), "tj_recid", resultListBeen.getRecid());
                        callback.onResponse(resultListBeen.getResultList());

            }
        });

    }


    /**
     * 猜你喜欢--相关推荐列表接口
     */
    public final void loadRelevantList(String programId,
            ResponseCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike loadRecommendList, only the series id and the shared configuration values are
        // sent, with no user, type or time fields.
        params.put("programSeriesId", programId);
        params.put("vodTemplateId", ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID"));
        params.put("tvTemplateId", ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID"));
        params.put("abilityString", ServerConfig.getInstance().getConfig("STBext"));
        RetrofitClient.getInstance().getWatchListApi().getRelevantList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RecommendResult>(WatchListApi.ML.getRelevantList) {
            @Override
            public final void onError(Throwable throwable) {
                super.onError(throwable);
                callback.onFailure(throwable.toString());
            }

            @Override
            public final void onNext(RecommendResult resultListBeen) {
                super.onNext(resultListBeen);
                SharedPrefUtils sharedPrefUtils=SharedPrefUtils.getInstance();
                sharedPrefUtils.saveString(App.getInstance().getCurrentActivity(), "tj_recid", resultListBeen.getRecid());
                callback.onResponse(resultListBeen.getResultList());
            }
        });

    }


    /**
     * This subscriber passes the whole FavoritePice to the callback without unwrapping it, and
     * sends errors on as text.
     */
    public static final class FavoritePiceSubscriber extends ApiSubscriber<FavoritePice> {
        final RecommendRepository repository;
        final ResponseCallback callback;

        public FavoritePiceSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
            super(apiRequest);
            this.repository = recommendRepository;
            this.callback = responseCallback;
        }

        @Override
        public final void onError(Throwable error) {
            super.onError(error);
            this.callback.onFailure(error.toString());
        }

        @Override
        public final void onNext(FavoritePice favoritePice) {
            super.onNext(favoritePice);
            this.callback.onResponse(favoritePice);
        }
    }

    /**
     * A Retrofit Callback for calls that return a plain string map. It delivers the body on
     * success and a message string in every other case.
     */
    public static final class HttpModelCall implements Callback<Map<String, String>> {
        final RecommendRepository repository;
        final ResponseCallback callback;

        public HttpModelCall(RecommendRepository recommendRepository, ResponseCallback responseCallback) {
            this.repository = recommendRepository;
            this.callback = responseCallback;
        }

        @Override
        public final void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
            // Only HTTP 200 counts as success. Any other code, including other 2xx codes, is
            // reported through onFailure with the response's status message.
            if (response.code() == 200) {
                this.callback.onResponse(response.body());
            } else {
                this.callback.onFailure(response.message());
            }
        }

        @Override
        public final void onFailure(Call<Map<String, String>> call, Throwable t) {
            // Network or conversion failures, where no HTTP response exists, are passed on as the
            // throwable's string form.
            this.callback.onFailure(t.toString());
        }
    }
}
