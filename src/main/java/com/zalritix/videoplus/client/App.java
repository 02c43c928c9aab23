package com.zalritix.videoplus.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.push.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: it opens the database and keeps the list of live activities, the foreground
 * one among them, and the family TV that casts and remote control go to.
 */
public class App extends Application {
    public static App instance;
    public static Context context;
    public static Context appContext;
    /** The selected family TV; an empty device until the TV list is loaded. */
    public FamilyDevice familyDevice = new FamilyDevice();
    public final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
        DbCore.init(this);
        PushManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
                }
            }
        });
    }

    /** The activity in the foreground, or the newest live one. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Finishes every live activity. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /** The uid of this process, which the traffic counters are kept under. */
    public int getUid() {
        return Process.myUid();
    }
}
