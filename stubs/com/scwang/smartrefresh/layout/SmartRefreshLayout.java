// Stand-in for an outside pull-to-refresh layout around one scrolling child: a pull down at its
// top calls ts.onRefresh, a pull up at its bottom calls tq.onLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.zentevan.rsjhx.tk;
import cn.zentevan.rsjhx.tq;
import cn.zentevan.rsjhx.ts;

public class SmartRefreshLayout extends FrameLayout implements tk {
    private ts refreshListener;
    private tq loadMoreListener;
    private boolean busy;
    private float downY;
    // 1: pulling down, -1: pulling up, 0: none.
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void O000000o(ts listener) {
        refreshListener = listener;
    }

    public void O000000o(tq listener) {
        loadMoreListener = listener;
    }

    @Override
    public void O00000Oo(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, delayMs);
    }

    @Override
    public void O0000O0o() {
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
