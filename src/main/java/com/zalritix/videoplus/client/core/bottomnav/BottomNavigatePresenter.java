/*
 * Loads the bottom navigation tabs from the server and falls back to tabs cached in the local
 * database. loadBottomNavigate reads the cache first, then sends the current user id and the
 * STBext config value on an IO thread, and its callback runs on the main thread. A usable server
 * list replaces the whole cache before it is shown. An unusable answer or a failed call shows the
 * cached tabs, or the empty state when there are none.
 */
package com.zalritix.videoplus.client.core.bottomnav;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonResult;
import com.zalritix.videoplus.client.core.contract.navigation.BottomNavigateContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IDmsApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实现从服务端获取底部导航列表逻辑
 */

public final class BottomNavigatePresenter {

    /**
     * Package-private so that UnreadCountCallback can reach the view through its presenter.
     */
    BottomNavigateContract.BottomNavigateView view;
    private HomeModel repository;

    public BottomNavigatePresenter(BottomNavigateContract.BottomNavigateView view) {
        this.view = view;
        repository = new HomeModel();
    }

    public void loadBottomNavigate() {

        // 从数据库获取bottomNav列表
        final List cachedTabs = DbCore.getDaoSession().getBottomItemBeanDao().loadAll();

        HomeModel request = repository;
        // The callback captures cachedTabs as read before the request started, so the fallback
        // shows what the database held at call time, not rows a later response writes.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                JsonResult list = (JsonResult) result;

                // An answer counts as usable only when it is non-null, has code "000" and carries
                // at least one tab; anything else falls through to the cache branches.
                if (list != null && list.getCode().equals("000")
                        && list.getData() != null && ((List) list.getData().getTabbars()).size() > 0) {

                    //缓存到数据库里面
                    List tabbars = (List) list.getData().getTabbars();
                    // Deleting first keeps old tabs from mixing with the new list, and insertInTx
                    // writes all new rows in one transaction.
                    DbCore.getDaoSession().getBottomItemBeanDao().deleteAll();
                    DbCore.getDaoSession().getBottomItemBeanDao().insertInTx(tabbars);

                    // 返回列表，显示出来
                    view.showTabs(tabbars);

                } else if (cachedTabs != null && cachedTabs.size()>0){

                    view.showTabs(cachedTabs);

                } else {
                    view.showEmpty();
                }

            }

            @Override
            public void onFailure(String message) {

                // A failed call is treated like an unusable answer: cached tabs if there are any,
                // otherwise the empty state.
                if(cachedTabs != null && cachedTabs.size()>0){
                    view.showTabs(cachedTabs);
                } else {
                    view.showEmpty();
                }
            }
        };

        String abilityString = ServerConfig.getInstance().getConfig("STBext");

        Map<String,String> map = new HashMap<>();
        map.put("userId", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        map.put("abilityString", abilityString);

        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers the
        // result to the main thread, where the callback updates the view.
        RetrofitClient.getInstance().getDmsApi()
                .getBottomNavigateList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())    //请求完成后在何种线程中执行
                .subscribe(new ApiSubscriber(request, IDmsApi.DMS.getBottomNavigateList, callback));// 最后由该该调用者订阅 观察者

    }

}
