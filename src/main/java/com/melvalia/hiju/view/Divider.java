/*
 * Item decoration that reserves a gap of height pixels under every list item and, when a color
 * resource is set, paints that gap. Both settings are fixed at build time through the Builder, and
 * one Paint is reused for every draw.
 */
package com.melvalia.hiju.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分割线：Divider.builder().color(颜色资源).height(px).build()
 */
public class Divider extends RecyclerView.ItemDecoration {

    private final int colorRes;
    private final int height;
    private final Paint paint = new Paint();

    private Divider(Builder builder) {
        this.colorRes = builder.colorRes;
        this.height = builder.height;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is added below every item, including the last one, even when no color is set.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A color of 0 means nothing is painted, but the gap from getItemOffsets remains as blank
        // space.
        if (colorRes == 0) {
            return;
        }
        // The resource is resolved on every draw, against the list's context.
        paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin, where the offset area begins, and
            // spans the list's width inside its padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private int colorRes;
        /**
         * Default line height, used when height() is never called.
         */
        private int height = 1;

        /**
         * @param colorRes 颜色资源 id
         */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /**
         * @param height 线高（px）
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
