/*
 * Loads one page of movies for a category and reports it to a VodPsView. loadMovies builds the
 * request from the category id, a page number kept at 1 or above, a fixed page size and
 * ServerConfig values. The request runs on the io scheduler and the result comes back on the main
 * thread through MovieListSubscriber. The anonymous callback passes a VodPsBean to onVodPsResult;
 * a network error calls onComplete and any other failure calls onError with the message.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.ContentRepository;
import com.zalritix.videoplus.client.core.api.MovieListSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.vod.VodPsBean;
import com.zalritix.videoplus.client.core.presenter.vod.VodPsContract;
import com.zalritix.videoplus.client.core.retrofit.IVodApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类名：MoviePresenter<br/>
 * <p><br/>
 */
public final class MoviePresenter {

    private final String TAG = CategoryPresenter.class.getSimpleName();

    VodPsContract.VodPsView view;

    /**
     * Created once per presenter and passed to the subscriber on every loadMovies call.
     */
    private ContentRepository repository;

    public MoviePresenter(VodPsContract.VodPsView view) {
        this.view = view;
        this.repository = new ContentRepository();
    }

    public void loadMovies(String catgId, int pageNumber) {
        ContentRepository repository = this.repository;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // A response of any other type throws ClassCastException here, before the view is
                // called.
                VodPsBean vodPsBean = ((VodPsBean) response);
                view.onVodPsResult(vodPsBean);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.onComplete();
                } else {
                    view.onError(errorMsg);
                }
            }
        };
        ServerConfig.getInstance();
        String templateId = ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID");
        Map<String, String> params = new HashMap<>();
        params.put("catgId", catgId);
        // Page numbers of 0 or below become 1: loadMovies(id, 0) and loadMovies(id, -3) both
        // request pageNo 1, while 2 stays 2.
        params.put("pageNo", String.valueOf(pageNumber <= 0 ? 1 : pageNumber));
        // The page size is fixed at 18; callers choose only which page to request.
        params.put("pageSize", "18");
        params.put("templateId", templateId);
        ServerConfig.getInstance();
        params.put("abilityString", ServerConfig.getConfig("STBext"));
        // The request runs on the io scheduler, and the subscriber and callback run on the main
        // thread.
        RetrofitClient.getInstance().getVodApi().getMovieList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MovieListSubscriber(repository, IVodApi.COS.getMovieList, callback));
    }

}
