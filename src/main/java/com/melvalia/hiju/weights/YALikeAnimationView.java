/*
 * Circle view that stays transparent until startAnimation, which grows it from 0.6 to 1.2 scale
 * while fading it out over 800 ms.
 */
package com.melvalia.hiju.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 双击点赞的红色圆点（占位图形）：startAnimation() 时放大并淡出，平时不可见
 */
public class YALikeAnimationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YALikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0x2D, 0x55));
        setAlpha(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so the circle fits inside a non-square view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    public void startAnimation() {
        // Cancelling first lets a repeat tap restart from the small, opaque state instead of
        // continuing the old fade.
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        setAlpha(1f);
        animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(800).start();
    }
}
