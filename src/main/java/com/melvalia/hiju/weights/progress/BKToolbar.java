/*
 * Title bar laid out in code inside a RelativeLayout: a back icon on the left, a centered title
 * and a right-hand text. The title comes from app:bk_title and the right text from android:text,
 * and each is read once in the constructor. The getters hand out the three views so pages can
 * attach clicks or change text.
 */
package com.melvalia.hiju.weights.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvalia.hiju.R;

/**
 * 标题栏：左侧返回按钮（点击事件由页面设置）、居中标题（app:bk_title）、右侧文字（android:text，无文字时隐藏）
 */
public class BKToolbar extends RelativeLayout {

    private final ImageView btnLeft;
    private final TextView tvTitle;
    private final TextView tvRight;

    public BKToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp matches the back icon's square and the height of the right-hand text.
        setMinimumHeight(dp(48));

        btnLeft = new ImageView(context);
        btnLeft.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material));
        btnLeft.setScaleType(ImageView.ScaleType.CENTER);
        btnLeft.setContentDescription("返回");
        // The back icon gets no click listener here; each page sets its own, as the picker screens
        // do with finish().
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(btnLeft, leftParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The single-line title stops at 220 dp and ends with an ellipsis when the text is longer.
        tvTitle.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextColor(Color.DKGRAY);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRight, rightParams);

        if (attrs != null) {
            // Custom and framework attributes are read through separate TypedArrays, and each is
            // recycled right after use.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BKToolbar);
            tvTitle.setText(a.getString(R.styleable.BKToolbar_bk_title));
            a.recycle();
            TypedArray b = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            // getText keeps any styling; a missing attribute yields null, which leaves the view
            // empty.
            tvRight.setText(b.getText(0));
            b.recycle();
        }
        // Visibility is decided only here, so a page that fills getTvRight() later must make the
        // view visible itself.
        tvRight.setVisibility(TextUtils.isEmpty(tvRight.getText()) ? GONE : VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, and adding 0.5 gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getBtnLeft() {
        return btnLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }
}
