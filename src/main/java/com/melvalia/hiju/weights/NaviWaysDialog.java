/*
 * Bottom-sheet dialog built in code in onCreate, with one row per NaviType plus a cancel row.
 * Every row dismisses the dialog, and a map row then reports its type to OnClickListener. The
 * listener is read at click time, so it can be set before or after show().
 */
package com.melvalia.hiju.weights;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择导航地图：每个地图 App 一个按钮，另有“取消”
 */
public class NaviWaysDialog extends Dialog {

    private OnClickListener onClickListener;

    public NaviWaysDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnButtonClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(createButton("百度地图", NaviType.BaiDu));
        layout.addView(createButton("高德地图", NaviType.GaoDe));
        layout.addView(createButton("取消", null));
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Pins the window to the bottom of the screen and stretches it to full width, with its
            // height following the rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createButton(String text, NaviType type) {
        TextView button = new TextView(getContext());
        button.setText(text);
        // A null type marks the cancel row, which is drawn in gray.
        button.setTextColor(type == null ? Color.GRAY : Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // 50 dp in pixels, truncated rather than rounded: density 2.625 gives 131.25, so 131 px.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        button.setOnClickListener(v -> {
            // Dismissal runs before the callback; for the cancel row it is the only action.
            dismiss();
            if (type != null && onClickListener != null) {
                onClickListener.goToNavi(type);
            }
        });
        return button;
    }

    public enum NaviType {
        BaiDu, GaoDe
    }

    public interface OnClickListener {
        void goToNavi(NaviType type);
    }
}
