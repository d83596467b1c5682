// Stand-in for NiceRatingBar: a row of five stars showing a rating (first the layout's app:rating, declared in the
// app's attrs.xml); with a listener set, tapping a star sets it.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.content.res.TypedArray;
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
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier("rating", "attr", context.getPackageName())});
        setRating(a.getFloat(0, 0));
        a.recycle();
    }

    public void setRating(float rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = (TextView) getChildAt(i);
            // Rounds to whole stars: 3.5 lights four stars and 2.4 lights two, where the library
            // can show half stars.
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
