/*
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry serves
 * here: a RecyclerView whose refresh() (or a pull down at its top) calls the listener's onRefresh and
 * whose scroll to the end calls onLoadMore, unless setNoMore(true). It keeps the header and footer
 * settings it is given.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The header's settings. */
    public static class RefreshHeader {
        boolean timeVisible;

        public void setRefreshTimeVisible(boolean visible) {
            timeVisible = visible;
        }
    }

    /** The footer's hints. */
    public static class LoadingFooter {
        String loadingHint;
        String noMoreHint;
        String loadingDoneHint;

        public void setLoadingHint(String hint) {
            loadingHint = hint;
        }

        public void setNoMoreHint(String hint) {
            noMoreHint = hint;
        }

        public void setLoadingDoneHint(String hint) {
            loadingDoneHint = hint;
        }
    }

    private final RefreshHeader header = new RefreshHeader();
    private final LoadingFooter footer = new LoadingFooter();
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private int limitToLoadMore = 1;
    /**
     * These styles, the arrow image and the header and footer hints are only stored and never
     * drawn; this stub adds no refresh header or loading footer rows, unlike the library's
     * XRecyclerView, which shows them around the list.
     */
    private int refreshStyle;
    private int loadingMoreStyle;
    private int arrowImage;
    private float downY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refresh() {
        refreshing = true;
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitToLoadMore = limit;
    }

    public void setRefreshProgressStyle(int style) {
        refreshStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImage = resId;
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return header;
    }

    public LoadingFooter getDefaultFootView() {
        return footer;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || refreshing || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - limitToLoadMore) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            boolean pulledAtTop = e.getY() - downY > getHeight() / 5f && !canScrollVertically(-1);
            downY = -1;
            if (pulledAtTop && !refreshing) {
                refresh();
            }
        }
        return super.onTouchEvent(e);
    }
}
