package com.zalritix.videoplus.client.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView：在顶部下拉超过阈值后松手回调onRefresh，
 * 滚动到最后一项时回调onLoadMore；数据返回后调用refreshComplete/loadMoreComplete结束状态。
 */
public class VpRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2.0f;

    private LoadingListener    loadingListener;

    private boolean            pullRefreshEnabled = true;

    private boolean            loadingMoreEnabled = true;

    private boolean            isRefreshing       = false;

    private boolean            isLoadingMore      = false;

    private float              lastY              = -1;

    private float              pullDistance       = 0;

    private final int          refreshHeight;

    public VpRecyclerView(Context context) {
        this(context, null);
    }

    public VpRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingMore = false;
        }
    }

    /**
     * 主动刷新：回到顶部并回调onRefresh
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !isRefreshing) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    /**
     * 结束刷新；同时结束加载更多状态（列表数据已整体更新）
     */
    public void refreshComplete() {
        isRefreshing = false;
        isLoadingMore = false;
        pullDistance = 0;
        animate().translationY(0).setDuration(200).start();
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    /**
     * 1 结束刷新，2 结束加载更多，其他值两者都结束
     */
    public void setComplete(int loadMode) {
        if (loadMode != 2) {
            refreshComplete();
        }
        if (loadMode != 1) {
            loadMoreComplete();
        }
    }

    public void setComplete() {
        refreshComplete();
        loadMoreComplete();
    }

    private void startRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        animate().translationY(refreshHeight).setDuration(200).start();
        loadingListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingMore || isRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = positions[0];
            for (int position : positions) {
                if (position > lastVisibleItemPosition) {
                    lastVisibleItemPosition = position;
                }
            }
        } else {
            return;
        }
        // 列表超过一屏且已滚动到最后一项时加载更多（已离开顶部即算超过一屏）
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && (layoutManager.getItemCount() > layoutManager.getChildCount() || canScrollVertically(-1))) {
            isLoadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && loadingListener != null && !isRefreshing && !canScrollVertically(-1)
                        && (deltaY > 0 || pullDistance > 0)) {
                    pullDistance = Math.max(0, pullDistance + deltaY / DRAG_RATE);
                    setTranslationY(pullDistance);
                    if (pullDistance > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullDistance > 0 && !isRefreshing) {
                    if (pullDistance >= refreshHeight) {
                        pullDistance = 0;
                        startRefresh();
                    } else {
                        pullDistance = 0;
                        animate().translationY(0).setDuration(200).start();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
