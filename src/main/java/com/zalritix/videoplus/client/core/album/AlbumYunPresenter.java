/*
 * Loads cloud album pages and album details for the current user and passes them to the cloud
 * album view. loadAlbumYunList builds the request from the stored user id and a server-configured
 * domain, runs it on the io scheduler and delivers on the Android main thread through
 * ApiSubscriber. queryAlbumDetail goes through the local model's sendAlbumInfo. In both, network
 * failures map to showNetworkError.
 */
package com.zalritix.videoplus.client.core.album;

import android.content.Context;

import com.zalritix.videoplus.client.core.api.AlbumLocalModel;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumYunBean;
import com.zalritix.videoplus.client.core.contract.album.yun.AlbumYunView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IAlbumApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.VideoImageUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumYunPresenter {

    private final String tag = AlbumYunPresenter.class.getSimpleName();

    AlbumYunView view;
    public Context context;
    public AlbumLocalModel repository;

    public AlbumYunPresenter(AlbumYunView view, Context context) {
        this.view = view;
        this.context = context;
        repository = new AlbumLocalModel();
    }

    public void loadAlbumYunList(String albumCode, int pageNo) {
        // A result with a non-null, non-empty resource list is shown; a null result or an empty
        // list shows the empty state, as does any failure not classified as a network error.
        ResponseCallback<AlbumYunBean> callback = new ResponseCallback<AlbumYunBean>() {
            @Override
            public void onResponse(AlbumYunBean result) {
                if (result != null && result.getResourceList() != null && result.getResourceList().size() > 0) {
                    view.showAlbumYunList(result);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (NetworkUtils.isNetworkError(msg)) {
                    view.showNetworkError();
                } else {
                    view.showEmpty();
                }
            }
        };
        // pageNo is passed through as given with a fixed pageSize of 10; source and resourceType
        // go out as empty strings.
        Map<String, String> params = new HashMap<>();
        long uid = UserInfoDbManager.getInstance().getCurrentUid();
        String domain = ServerConfig.getInstance().getConfig("BIMS_DOMAIN");
        params.put("uid", String.valueOf(uid));
        params.put("caller", "APP");
        params.put("albumCode", albumCode);
        params.put("source", "");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "10");
        params.put("domain", domain);
        params.put("resourceType", "");
        // The call runs on the io scheduler and the callback fires on the main thread through
        // ApiSubscriber, which also gets the model and the getAlbumYunList constant.
        RetrofitClient.getInstance().getAlbumApi().getAlbumYunList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(repository, IAlbumApi.CAS.getAlbumYunList, callback));
    }

    /**
     * Unlike loadAlbumYunList, any response, null included, goes to showAlbumDetail, and a
     * non-network failure passes its message to showError.
     */
    public void queryAlbumDetail(String name, String type, String coverUrl, String path, String md5, int duration) {
        repository.sendAlbumInfo(name, type, coverUrl, path, md5, duration, new ResponseCallback<AlbumBaseBean>() {
            @Override
            public void onResponse(AlbumBaseBean result) {
                view.showAlbumDetail(result);
            }

            @Override
            public void onFailure(String msg) {
                if (NetworkUtils.isNetworkError(msg)) {
                    view.showNetworkError();
                } else {
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * Static helper that wraps a new VideoImageUtils and uses no presenter state.
     */
    public static String createVideoThumb(String path) {
        VideoImageUtils videoImageUtils = new VideoImageUtils();
        return videoImageUtils.createVideoThumb(path);
    }


}
