/*
 * Nested scroll view that reports every scroll change to one listener and turns off the jump a
 * scroll view makes to bring a focused child into view.
 */
package com.zentevan.majiabao.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class NoAutoSlideScrollView extends NestedScrollView {

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }

    private OnObservableScrollViewListener listener;

    public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener must be set before any scroll happens, since it is called without a null
        // check.
        listener.onObservableScrollViewListener(l, t, oldl, oldt);
    }

    // Doesn't scroll to a child that takes focus.
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
