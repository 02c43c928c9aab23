/*
 * Requests a category item list from the VOD API and passes the outcome to a VodListView.
 * loadCategories fills a parameter map from ServerConfig values and fixed paging, runs the call on
 * the RxJava io scheduler, and receives it on the Android main thread through
 * CategoryListSubscriber. The subscriber is given the repository and an anonymous callback. The
 * callback casts a response to a List for onVodList and passes failure text to onError.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.CategoryListSubscriber;
import com.zalritix.videoplus.client.core.api.ContentRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.presenter.vod.VodListContract;
import com.zalritix.videoplus.client.core.retrofit.IVodApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类名：CategoryPresenter<br/>
 * <p>
 */
public class CategoryPresenter {

    private final String TAG = CategoryPresenter.class.getSimpleName();

    private VodListContract.VodListView view;

    /**
     * Created once in the constructor and handed to the subscriber on each loadCategories call.
     */
    private ContentRepository repository;

    public CategoryPresenter(VodListContract.VodListView view) {
        this.view = view;
        this.repository = new ContentRepository();
    }

    public void loadCategories() {
        ContentRepository repository = this.repository;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The cast expects a List; a response of any other type throws ClassCastException
                // on the main thread before the view is called.
                List vodBeans = (List) response;
                view.onVodList(vodBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network error is reported through onError like any other failure.
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.onError(errorMsg);
                } else {
                    view.onError(errorMsg);
                }
            }
        };
        ServerConfig.getInstance();
        String templateId = ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID");
        Map<String, String> params = new HashMap<>();
        // Fixed paging with item id 1: the first page only, holding at most 100 entries, and no
        // later page is requested.
        params.put("catgItemId", "1");
        params.put("pageNumber", "1");
        params.put("pageSize", "100");
        params.put("templateId", templateId);
        ServerConfig.getInstance();
        params.put("abilityString", ServerConfig.getConfig("STBext"));
        // subscribeOn moves the network call onto the io scheduler and observeOn delivers the
        // result on the main thread, so the callback can update the view directly.
        RetrofitClient.getInstance().getVodApi().getcatgiteminfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CategoryListSubscriber(repository, IVodApi.COS.getcatgiteminfo, callback));
    }

}
