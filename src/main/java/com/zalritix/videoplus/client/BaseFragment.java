package com.zalritix.videoplus.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zalritix.videoplus.client.widget.VpRecyclerView;

import rx.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the tab and page fragments. On its own it shows nothing, which the main screen uses
 * for tabs without a page. It keeps the intent extras a page asks for (getArgKeys) until the page
 * reads them.
 */
public class BaseFragment extends Fragment {
    /** A page shown again after this long is refreshed. */
    private static final long AUTO_REFRESH_INTERVAL = 10 * 60 * 1000;
    private static final Map<String, Long> lastRefreshTimes = new HashMap<>();
    protected Map<String, String> savedArgs = new HashMap<>();
    /** Emits once when the fragment is destroyed; streams bound to it (RxLifecycle.bind) end then. */
    protected final PublishSubject<Object> lifecycleSubject = PublishSubject.create();

    public BaseFragment() {
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(this);
        super.onDestroy();
    }

    /** Copies the extras named by getArgKeys into savedArgs. */
    public void restoreArgs(Bundle extras) {
        List<String> keys = getArgKeys();
        if (extras == null || keys == null) {
            return;
        }
        for (String key : keys) {
            if (extras.containsKey(key)) {
                savedArgs.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    /** The intent extras this page takes; none by default. */
    public List<String> getArgKeys() {
        return null;
    }

    protected void onFragmentVisible() {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Pulls the list to refresh when the page is first shown, and again once its data is old. */
    public void autoRefresh(String pageId, VpRecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Long last = lastRefreshTimes.get(pageId);
        if (last == null || now - last > AUTO_REFRESH_INTERVAL) {
            lastRefreshTimes.put(pageId, now);
            recyclerView.refresh();
        }
    }
}
