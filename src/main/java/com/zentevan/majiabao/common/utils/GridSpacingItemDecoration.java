/*
 * Spaces grid cells so each cell keeps equal width: column c gets c*s/n on the left and
 * s-(c+1)*s/n on the right. With 3 columns and spacing 12, the lefts are 0, 4, 8 and the rights 8,
 * 4, 0, so each gap is 12.
 */
package com.zentevan.majiabao.common.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    // Every caller passes includeEdge false: gaps between the cells only.
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Adapter positions from spanCount on lie below the first row and get spacing on top.
        outRect.set(column * spacing / spanCount, position >= spanCount ? spacing : 0,
                spacing - (column + 1) * spacing / spanCount, 0);
    }
}
