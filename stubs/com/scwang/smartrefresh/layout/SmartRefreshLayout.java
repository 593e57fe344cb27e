// Stand-in for SmartRefreshLayout, a pull-to-refresh layout around one scrolling child: a pull
// down at its top calls OnRefreshListener.onRefresh, a pull up at its bottom calls
// OnLoadMoreListener.onLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy;
    private float downY;
    // 1: pulling down, -1: pulling up, 0: none.
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Returns nothing here; the library's finishRefresh returns the RefreshLayout for chaining.
     */
    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore() {
        busy = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (action == MotionEvent.ACTION_MOVE && pull == 0 && !busy) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Any pull past the touch slop triggers here, and no header or footer is drawn; the
            // library animates a header and triggers only past a set distance.
            if (dy > slop && !getChildAt(0).canScrollVertically(-1) && refreshListener != null) {
                pull = 1;
            } else if (dy < -slop && !getChildAt(0).canScrollVertically(1) && loadMoreListener != null) {
                pull = -1;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pull != 0) {
                busy = true;
                if (pull == 1) {
                    refreshListener.onRefresh(this);
                } else {
                    loadMoreListener.onLoadMore(this);
                }
            }
            pull = 0;
        }
        return pull != 0;
    }
}
