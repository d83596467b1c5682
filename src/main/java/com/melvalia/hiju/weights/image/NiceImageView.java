/*
 * ImageView that clips its drawing to a rounded rectangle once a positive corner radius is set;
 * the path and rectangle fields are reused on every draw.
 */
package com.melvalia.hiju.weights.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class NiceImageView extends ImageView {

    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius 圆角半径（dp）
     */
    public void setCornerRadius(int radius) {
        // Converts dp to px: a radius of 8 at density 3 gives 24 px. A value of 0 or less turns
        // clipping off.
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // Rebuilt from the current size on every draw, so the corners stay correct after a
            // resize.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore confine the clip to the image, so anything drawn on this canvas
            // afterwards is not cut.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
