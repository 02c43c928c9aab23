/*
 * Wraps the live API calls for server time, the channel list and one channel's programs, each
 * returning a Subscription with delivery on the main thread. The server time is turned into an
 * offset from the device clock and stored as "SERVER_TIME" in shared preferences. Channels are
 * written to ChannelDbManager on the io thread before the list reaches the callback, while
 * programs are passed straight through. Exception text goes to the callback's onFailure for
 * channels and programs; server-time errors reach only ApiSubscriber.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.bean.live.TimeBean;
import com.zalritix.videoplus.client.core.dao.ChannelDbManager;
import com.zalritix.videoplus.client.core.retrofit.ILiveApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LiveModel {
    private static HashMap<String, String> userParams(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    /**
     * userId is not used: the server-time request carries no parameters, and no callback is
     * notified.
     */
    public Subscription getTimeData(String userId) {
        return RetrofitClient.getInstance().getLiveApi().getServerTime()
              .subscribeOn(Schedulers.io())
              .unsubscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ApiSubscriber<List<TimeBean>>(ILiveApi.LIVE.getServerTime) {
                  @Override
                  public void onNext(List<TimeBean> timeBeans) {
                      super.onNext(timeBeans);
                      // A null or empty list leaves the stored offset unchanged, and only the
                      // first entry is read.
                      if (timeBeans != null && timeBeans.size() > 0) {
                          TimeBean timeBean = timeBeans.get(0);
                          // The server value is in seconds, so it is scaled to milliseconds to
                          // compare with currentTimeMillis.
                          Long serverTime = timeBean.getServerTime() * 1000L;
                          Log.i("live", "LiveModel getTimeData servertime:" + TimeUtils.formatDate(serverTime, "HH:mm"));
                          // A positive delta means the device clock is ahead, so subtracting the
                          // stored delta from currentTimeMillis gives server time. For example,
                          // device 1,000,500 ms and server 1,000 s give a delta of 500.
                          long deltaTime = System.currentTimeMillis() - serverTime;
                          SharedPrefUtils.getInstance().saveLong(App.instance, "SERVER_TIME", deltaTime);
                      }
                  }

                  @Override
                  public void onError(Throwable e) {
                      super.onError(e);
                  }

              });
    }

    public Subscription getChannelData(final ResponseCallback callback, String userId) {
        return RetrofitClient.getInstance().getLiveApi().getChannelList(userParams(userId))
              .subscribeOn(Schedulers.io())
              .unsubscribeOn(Schedulers.io())
              /*保存直播频道到本地*/
              .doOnNext(new Action1<List<ChannelBean>>() {
                  @Override
                  public void call(List<ChannelBean> channelList) {
                      ChannelDbManager channelDbManager = ChannelDbManager.getInstance();
                      for (ChannelBean channelBean : channelList) {
                          channelDbManager.insertChannel(channelBean);
                      }

                  }
              })
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ApiSubscriber<List<ChannelBean>>(ILiveApi.LIVE.getChannels) {
                  @Override
                  public void onNext(final List<ChannelBean> channelBeans) {
                      super.onNext(channelBeans);
                      callback.onResponse(channelBeans);
                  }

                  @Override
                  public void onError(Throwable e) {
                      super.onError(e);
                      callback.onFailure(e.toString());
                  }
              });
    }

    public Subscription getProgramData(final ResponseCallback callback, String channelId, String userId) {
        final HashMap<String, String> filters = new HashMap<>();
        // The channel filter is sent as one string, so channelId "12" gives filters=channelId=12
        // alongside userId.
        filters.put("filters", "channelId=" + channelId);
        filters.put("userId", userId);
        return RetrofitClient.getInstance().getLiveApi().getProgramList(filters)
              .subscribeOn(Schedulers.io())
              .unsubscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ApiSubscriber<List<ProgramBean>>(ILiveApi.LIVE.getAllDayPrograms) {
                  @Override
                  public void onNext(final List<ProgramBean> programBeans) {
                      super.onNext(programBeans);
                      Log.i("live", "LiveModel getProgramData onNext");
                      callback.onResponse(programBeans);

                  }

                  @Override
                  public void onError(Throwable e) {
                      super.onError(e);
                      callback.onFailure(e.toString());
                  }
              });
    }

}
