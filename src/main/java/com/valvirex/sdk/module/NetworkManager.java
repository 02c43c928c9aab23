/*
 * Watches connectivity and publishes a NetworkState on the Rxbus when it differs from the last one
 * published. The constructor registers this receiver for connectivity broadcasts and runs a first
 * check, and every broadcast runs the check again. checkNetwork sends the active NetworkInfo
 * through an Rx chain: log it, parse it, drop nulls, drop repeats using lastState, then call
 * postState.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.NetworkState;

import com.valvirex.msg.Msg;
import com.valvirex.msg.Rxbus;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 和网络状态相关的控制器类，主要负责监测网络变化，并将其发送至需要的地方
 */
public class NetworkManager extends BroadcastReceiver {
    private final Rxbus bus;

    private NetworkState lastState;
    private boolean registered;
    private Context context;

    /**
     * 构造方法，需要{@link Context}对象和{@link Rxbus}实例
     */
    @Inject
    public NetworkManager(Context context, Rxbus bus) {
        this.bus = bus;
        // unregister later uses the context field assigned on the next line, not the argument of
        // any later register call.
        register(context);
        this.context = context;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        // First check at construction, so a state is posted without waiting for a broadcast.
        checkNetwork(connectivityManager.getActiveNetworkInfo());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("NetworkManager", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        checkNetwork(connectivityManager.getActiveNetworkInfo());
    }

    // 解析网络状态，只有状态与上次不同时才发送
    private void checkNetwork(NetworkInfo info) {
        // The steps after observeOn run on an IO thread, so lastState is read and written there.
        Observable.just(info)
                .observeOn(Schedulers.io())
                .doOnNext(NetworkLogAction.of(info))
                .map(NetworkStateMapper.get())
                .filter(NonNullFilter.get())
                .filter(StateChangeFilter.of(this))
                .subscribe(StateSubscriber.of(this));
    }

    static void logNetworkChange(NetworkInfo oldInfo, NetworkInfo newInfo) {
        L.i("NetworkManager", "checkAndSend NetworkInfo:" + oldInfo);
    }

    static Boolean isNotNull(NetworkState state) {
        return state != null;
    }

    final Boolean isStateChanged(NetworkState state) {
        // isChanged is true when the state equals the previous one. A previous A and a new A
        // returns false and drops the state. The first state, or any different one, is stored and
        // returns true.
        boolean isChanged = this.lastState != null && this.lastState.equals(state);

        if (!isChanged) {
            this.lastState = state;
        }

        return !isChanged;
    }

    public void register(Context context) {
        registered = true;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void postState(NetworkState state) {
        bus.postSticky(Msg.obtain(1000, state));
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
