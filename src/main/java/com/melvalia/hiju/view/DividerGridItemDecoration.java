/*
 * Gives every grid cell an equal margin of half the spacing on all four sides, so neighbouring
 * cells end up a full spacing apart and the outer edges get half.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距，spacing 单位 dp，每个格子四周各留一半
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public DividerGridItemDecoration(Context context, int spacing) {
        // Converts dp to px, halves it and rounds to nearest: spacing 5 at density 1.5 gives 3.75,
        // plus 0.5 is 4.25, which truncates to 4 px.
        halfSpace = (int) (spacing * context.getResources().getDisplayMetrics().density / 2 + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
