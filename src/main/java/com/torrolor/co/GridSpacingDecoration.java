/*
 * Item decoration that insets every RecyclerView cell equally on all four sides, by a pixel amount
 * computed once from dp.
 */
package com.torrolor.co;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given number of dp of spacing around each grid cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Converts dp to pixels once: 4 dp at density 2.0 gives 8 px, and 1.5 dp at density 1.5
        // gives 2.25, which rounds to 2.
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full spacing, so two neighbouring cells end up twice the spacing
        // apart, while the grid's outer edge gets it once.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
