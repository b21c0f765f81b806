package com.tormelor.screenrecorder.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid. With includeEdge the outer edges get the same gap,
 * otherwise only the gaps between cells are set. Each column gives away a share of its side gaps
 * so that all cells keep the same width.
 */
public class PhotoGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public PhotoGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The span index, not the position, gives the column, so a full-width header row does not
        // shift the columns below it.
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Likewise the span group, not the position, gives the row, so all cells of a row match.
        int row = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup()
                .getSpanGroupIndex(position, spanCount);

        if (includeEdge) {
            // For example 3 columns and 15 px: left/right are 15/5, 10/10 and 5/15.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (row == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (row > 0) {
                outRect.top = spacing;
            }
        }
    }
}
