// Stand-in for NiceRatingBar: a row of five stars showing a rating; with a listener set, tapping a star sets it.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiceRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setTextSize(20);
            star.setPadding(2, 0, 2, 0);
            addView(star);
        }
        setRating(0);
    }

    public void setRating(float rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = (TextView) getChildAt(i);
            boolean on = i < Math.round(rating);
            star.setText(on ? "★" : "☆");
            star.setTextColor(on ? 0xFFFFA000 : 0xFFBDBDBD);
        }
    }

    public void setOnRatingChangedListener(final OnRatingChangedListener listener) {
        for (int i = 0; i < STAR_COUNT; i++) {
            final float value = i + 1;
            getChildAt(i).setOnClickListener(v -> {
                setRating(value);
                listener.onRatingChanged(value);
            });
        }
    }
}
