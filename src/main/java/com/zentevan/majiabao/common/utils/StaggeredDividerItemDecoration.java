/*
 * Spaces a staggered grid, converting the dp spacing to pixels once. The span count and each
 * card's column are read from the layout manager at layout time, so this works only with
 * StaggeredGridLayoutManager.
 */
package com.zentevan.majiabao.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public StaggeredDividerItemDecoration(Context context, int spacingDp) {
        spacing = DpPxConversion.getInstance().dp2px(context, spacingDp);
    }

    // Gaps between and beside the columns, above the first row and under each card.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        // Left is s-c*s/n and right is (c+1)*s/n, so outer edges get the full s and inner gaps sum
        // to s. With 2 columns and 10px, column 0 gets 10 left and 5 right, and column 1 gets 5
        // left and 10 right.
        outRect.set(spacing - column * spacing / spanCount, position < spanCount ? spacing : 0,
                (column + 1) * spacing / spanCount, spacing);
    }
}
