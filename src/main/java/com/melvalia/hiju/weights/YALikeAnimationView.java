package com.melvalia.hiju.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 双击点赞的红心：startAnimation() 时放大并淡出，平时不可见
 */
public class YALikeAnimationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public YALikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0x2D, 0x55));
        setAlpha(0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heart.reset();
        heart.moveTo(w / 2f, h * 0.9f);
        heart.cubicTo(w * -0.1f, h * 0.45f, w * 0.2f, h * -0.05f, w / 2f, h * 0.25f);
        heart.cubicTo(w * 0.8f, h * -0.05f, w * 1.1f, h * 0.45f, w / 2f, h * 0.9f);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(heart, paint);
    }

    public void startAnimation() {
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        setAlpha(1f);
        animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(800).start();
    }
}
