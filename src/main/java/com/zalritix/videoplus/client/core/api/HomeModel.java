/*
 * Wraps the DMS API calls behind the home screen: the home list, bottom tabs, category and
 * navigation lists, the boot ad and the headlines list. Each request sends a one-entry map holding
 * the user id, does its network work on a background scheduler and, except for getStartPage,
 * delivers the result on the Android main thread. Results go to a ResponseCallback: the parsed
 * body to onResponse, and an exception's text (or, in getLoadface, a non-"000" code) to onFailure.
 * Some calls also persist what they get: bottom tabs go to BottomTabCache, the navigation list is
 * merged into NavigationDbManager by NavigationSaver, and the boot ad image is downloaded through
 * Glide and recorded in the AdBean table together with an "isAdCache" preference. Every method
 * returns its Subscription so the caller can unsubscribe.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.JsonResult;
import com.zalritix.videoplus.client.core.bean.home.AdBean;
import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;
import com.zalritix.videoplus.client.core.bean.home.CategoryBean;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.bean.home.TabbarsBean;
import com.zalritix.videoplus.client.core.dao.BottomTabCache;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.retrofit.IDmsApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.greendao.AdBeanDao;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class HomeModel {
    /**
     * Builds a new map for each call, so requests never share or mutate each other's parameters.
     */
    private static Map<String, String> userParams(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    /**
     * In each ApiSubscriber here, the super call runs first, so ApiSubscriber's own handling under
     * the DMS tag happens before the callback sees the result or error.
     */
    public Subscription getHomeIndex(final ResponseCallback callback, String userId) {
        return RetrofitClient.getInstance().getDmsApi().getHomeList(userParams(userId))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<JsonBaseResult>(IDmsApi.DMS.getHomeList) {
                     @Override
                     public void onNext(final JsonBaseResult o) {
                         super.onNext(o);
                         callback.onResponse(o);
                     }

                     @Override
                     public void onError(final Throwable e) {
                         super.onError(e);
                         // The callback gets e.toString(), which is the exception class name plus
                         // its message, not the Throwable itself.
                         callback.onFailure(e.toString());
                     }
                 });
    }

    /**
     * The callback runs before the tabs are cached, so code inside onResponse that reads
     * BottomTabCache still sees the previous contents.
     */
    public Subscription getBottomNav(final ResponseCallback callback, String userId) {
        return RetrofitClient.getInstance().getDmsApi().getBottomNavigateList(userParams(userId))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<JsonResult<TabbarsBean>>(IDmsApi.DMS.getBottomNavigateList) {
                     @Override
                     public void onNext(JsonResult<TabbarsBean> result) {
                         super.onNext(result);
                         callback.onResponse(result);
                         BottomTabCache bottomTabCache = BottomTabCache.getInstance();
                         // Tabs are inserted one at a time in the order the server returned them,
                         // on the main thread.
                         for (BottomItemBean bottomTabBean : result.getData().getTabbars()) {
                             bottomTabCache.insertBottomTab(bottomTabBean);
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         callback.onFailure(e.toString());
                     }
                 });
    }

    /**
     * This calls the same endpoint as getNavigation and getLoadface, but it only forwards the body
     * to the callback and stores nothing.
     */
    public Subscription getCatagory(final ResponseCallback callback, String userId) {
        return RetrofitClient.getInstance().getDmsApi().getNavigateList(userParams(userId))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<JsonBaseResult>(IDmsApi.DMS.getNavigateList) {
                     @Override
                     public void onNext(JsonBaseResult o) {
                         super.onNext(o);
                         callback.onResponse(o);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         callback.onFailure(e.toString());
                     }
                 });
    }

    /**
     * 获取一级导航栏
     */
    public Subscription getNavigation(String userId) {

        // There is no callback, so the only visible effect is NavigationSaver rewriting the local
        // navigation table.
        return RetrofitClient.getInstance().getDmsApi().getNavigateList(userParams(userId))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new NavigationSaver(this));
    }

    /**
     * Saves a fetched navigation list into the local navigation table. getNavigation uses it, and
     * HomeFragment runs it through doOnNext before its callback reads the table.
     */
    public static final class NavigationSaver implements Action1<JsonBaseResult<CategoryBean>> {
        final HomeModel model;

        public NavigationSaver(HomeModel model) {
            this.model = model;
        }

        @Override
        public void call(JsonBaseResult<CategoryBean> result) {
            // A null result or null data leaves the table untouched.
            if (result != null && result.getData() != null) {
                NavigationDbManager navigationDbManager = NavigationDbManager.getInstance();
                List<NavigationsBean> resultList = result.getData().getNavigations();
                for (NavigationsBean navigationsBean : resultList) {
                    // New items default to visible. Existing items get their stored hide flag
                    // copied over below, so a user's hidden choice survives a refresh.
                    navigationsBean.setHide(false);
                    String navigateId = navigationsBean.getNavigateId();
                    boolean isNavigation = navigationDbManager.isNavigationExist(navigateId);
                    if (isNavigation) {//如果导航项已存在，可能其优先级发生变化则更新此项
                        NavigationsBean update = navigationDbManager.getNavigationByNavigateId(navigationsBean.getNavigateId());
                        // If the lookup returns nothing despite the existence check, a fresh
                        // bean's default hide value is copied instead.
                        if (update == null) {
                            update = new NavigationsBean();
                        }
                        navigationsBean.setHide(update.getHide());
                        navigationDbManager.updateNavigation(navigationsBean);
                    } else {
                        navigationDbManager.saveNavigation(navigationsBean);
                    }

                }
                List<NavigationsBean> queryList = navigationDbManager.getAllNavigations();
                // removeAll matches stored rows against fetched items through
                // NavigationsBean.equals, so whatever equals compares decides which rows are
                // deleted.
                queryList.removeAll(resultList);
                for (NavigationsBean navigationsBean : queryList) {
                    navigationDbManager.deleteNavigation(navigationsBean);
                }
            }
        }
    }

    /**
     * 获取开机广告
     */
    public Subscription getStartPage(String userId) {
        // The download blocks on get(), which Glide allows only off the main thread, so the
        // subscriber stays on the io thread.
        return RetrofitClient.getInstance().getDmsApi().getBootAdData(userParams(userId))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .subscribe(new Action1<JsonBaseResult<AdBean>>() {

                     @Override
                     public void call(JsonBaseResult<AdBean> result) {
                         // Only code "000" is acted on. Any other code leaves the cached ad and
                         // the preference unchanged.
                         if (result.getCode().equals("000")) {
                             File resourceFile;
                             AdBean adBean = result.getData();
                             try {
                                 AdBean localAd;
                                 // greenDAO's unique() throws if more than one row matches; that
                                 // lands in the catch below, which clears every type-1 ad.
                                 localAd = (AdBean) DbCore.getDaoSession().getAdBeanDao().queryBuilder()
                                                 .where(AdBeanDao.Properties.LocalFileType.eq(1))
                                                 .unique();

                                 //1.先更新本地数据库的广告信息。
                                 //2.下载广告图本地缓存。到广告页判断是否存在此图展示。
                                 if (null != localAd) {
                                     // A null series id is turned into "" so the comparison below
                                     // can run. The local values are the receivers for the URL and
                                     // action-type checks.
                                     String cAdSerId = adBean.getProgramSeriesId() == null ? "" : adBean.getProgramSeriesId();
                                     // When the URL, action type and series id all match, the
                                     // cached image is reused and nothing is downloaded.
                                     if (localAd.getResourceUrl().equals(adBean.getResourceUrl()) &&
                                             localAd.getActionType().equals(adBean.getActionType()) &&
                                             cAdSerId.equals(localAd.getProgramSeriesId())) {
                                         Log.d("AdCache", "localFilePath=" + localAd.getLocalFilePath() + "actionUrl=" + localAd.getActionUrl());
                                         return;
                                     }
                                     // Reusing the local row's id makes insertOrReplace overwrite
                                     // that row rather than add a second one.
                                     adBean.setId(localAd.getId());
                                 }
                                 // get() blocks until Glide has the full-size file in its disk
                                 // cache. The returned path points into that cache.
                                 resourceFile = Glide.with(App.getInstance().getApplicationContext())
                                         .load(adBean.getResourceUrl())
                                         .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                                 // On success, the table is emptied before the insert so it holds
                                 // exactly this one ad. The flag then tells the ad page a local
                                 // image exists.
                                 if (null != resourceFile && null != resourceFile.getPath()) {
                                     adBean.setLocalFilePath(resourceFile.getPath());
                                     adBean.setLocalFileType(1);
                                     DbCore.getDaoSession().getAdBeanDao().deleteAll();
                                     DbCore.getDaoSession().getAdBeanDao().insertOrReplace(adBean);
                                     SharedPrefUtils.getInstance().saveBoolean(App.instance, "isAdCache", true);
                                     Log.d("AdCache", "开机广告本地缓存图片url=" + resourceFile.getPath());
                                 } else {
                                     // The flag is set false only when no earlier ad was cached.
                                     // Otherwise the earlier row and flag are kept.
                                     if (null == localAd) {
                                         SharedPrefUtils.getInstance().saveBoolean(App.instance, "isAdCache", false);
                                         Log.d("AdCache", "开机广告本地缓存图片失败");
                                     }
                                 }
                             } catch (Exception e) {
                                 // Any failure, whether the download or a database step, removes
                                 // all type-1 ad rows, so no stale local image is referenced.
                                 List<AdBean> list = DbCore.getDaoSession().getAdBeanDao().queryBuilder()
                                                 .where(AdBeanDao.Properties.LocalFileType.eq(1)).list();
                                 DbCore.getDaoSession().getAdBeanDao().deleteInTx(list);
                                 e.printStackTrace();
                             }
                         }
                     }
                 });
    }

    /**
     * Only a result with code "000" is passed on as a response; any other code is reported as a failure.
     */
    public Subscription getLoadface(final ResponseCallback callback) {
        return RetrofitClient.getInstance().getDmsApi().getNavigateList(userParams(""))
                 .subscribeOn(Schedulers.io())
                 .unsubscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<JsonBaseResult>(IDmsApi.DMS.getNavigateList) {
                     @Override
                     public void onNext(final JsonBaseResult o) {
                         super.onNext(o);
                         if (o.getCode().equals("000")) {
                             callback.onResponse(o);
                         } else {
                             callback.onFailure(o.getCode());
                         }
                     }

                     @Override
                     public void onError(final Throwable e) {
                         // Unlike the other methods, super.onError is not called, so the error
                         // goes only to the callback.
                         callback.onFailure(e.toString());
                     }
                 });
    }

    /**
     * Get the headlines information
     */
    public Subscription getHotssttcontent(final ResponseCallback callback, String userId) {
        // newThread gives each subscription its own thread instead of the io pool, and
        // unsubscription also runs on a new thread.
        return RetrofitClient.getInstance().getDmsApi().getHotList(userParams(userId))
                  .subscribeOn(Schedulers.newThread())
                  .unsubscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ApiSubscriber<JsonBaseResult>(IDmsApi.DMS.getHotList) {
                      @Override
                      public void onNext(final JsonBaseResult o) {
                          super.onNext(o);
                          callback.onResponse(o);
                      }

                      @Override
                      public void onError(final Throwable e) {
                          super.onError(e);
                          callback.onFailure(e.toString());
                      }
                  });
    }

}
