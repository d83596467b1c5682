/*
 * A FrameLayout that stacks the given content view under three full-size status pages built in
 * code; changeStatusView makes exactly one of the four visible. Both page buttons forward to one
 * listener that can be set later. isFirstLoad decides whether START covers the screen: it begins
 * true, SUCCESS clears it and setFirstLoad sets it again.
 */
package com.melvalia.hiju.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包住内容 view，按 ViewStatus 显示内容、加载中、空数据、失败或无网络。
 * 创建后显示内容；加载中只在首次加载（或 setFirstLoad 之后）显示，之后的加载不遮住已有内容。
 */
public class LoadDataView extends FrameLayout {

    private final View contentView;
    private final LinearLayout loadingLayout;
    private final LinearLayout emptyLayout;
    private final LinearLayout errorLayout;
    private final TextView tvLoading;
    private final TextView tvEmpty;
    private final Button btnEmpty;
    private final TextView tvError;
    /**
     * Read at click time rather than when the buttons are built, so it can be set or replaced at
     * any point.
     */
    private OnClickListener errorListener;
    private boolean isFirstLoad = true;

    public LoadDataView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Content is added first, so the status pages added afterwards draw above it.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingLayout = createLayout();
        loadingLayout.addView(new ProgressBar(context));
        tvLoading = createText("加载中...");
        loadingLayout.addView(tvLoading);

        emptyLayout = createLayout();
        tvEmpty = createText("暂无数据");
        emptyLayout.addView(tvEmpty);
        // Only the empty page's button is kept in a field, for getLoadingEmptyBtn; the error
        // page's retry button cannot be reached from outside.
        btnEmpty = createButton("刷新");
        emptyLayout.addView(btnEmpty);

        errorLayout = createLayout();
        tvError = createText("加载失败");
        errorLayout.addView(tvError);
        errorLayout.addView(createButton("重新加载"));

        // Applies the default white background, which by the luminance rule gives dark gray text.
        setBackGroundColor(Color.WHITE);
    }

    private LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Clickable, so a visible status page consumes the touches that land on it.
        layout.setClickable(true);
        // Hidden at creation, so the content shows first.
        layout.setVisibility(GONE);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = dp(12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private Button createButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (errorListener != null) {
                errorListener.onClick(v);
            }
        });
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, and adding 0.5 gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * status must not be null, because a switch on a null enum throws NullPointerException.
     */
    public void changeStatusView(ViewStatus status) {
        switch (status) {
            case START:
                // After a success, START does nothing, so whichever page is showing stays up while
                // the reload runs.
                if (isFirstLoad) {
                    show(loadingLayout);
                }
                break;
            case SUCCESS:
                isFirstLoad = false;
                show(contentView);
                break;
            // EMPTY leaves isFirstLoad unchanged, so a later START still shows the loading page if
            // nothing has succeeded yet.
            case EMPTY:
                show(emptyLayout);
                break;
            case FAILURE:
                // Restores the default text, because NOTNETWORK rewrites the same shared error
                // label.
                tvError.setText("加载失败");
                show(errorLayout);
                break;
            case NOTNETWORK:
                tvError.setText("网络连接失败，请检查网络");
                show(errorLayout);
                break;
        }
    }

    private void show(View view) {
        // Each call makes exactly one of the four views visible and sets the other three to GONE.
        contentView.setVisibility(view == contentView ? VISIBLE : GONE);
        loadingLayout.setVisibility(view == loadingLayout ? VISIBLE : GONE);
        emptyLayout.setVisibility(view == emptyLayout ? VISIBLE : GONE);
        errorLayout.setVisibility(view == errorLayout ? VISIBLE : GONE);
    }

    /**
     * 空数据、失败、无网络页的按钮点击
     */
    public void setErrorListner(OnClickListener listener) {
        this.errorListener = listener;
    }

    /**
     * 下次 START 重新显示加载中
     */
    public void setFirstLoad() {
        isFirstLoad = true;
    }

    public TextView getLoadingEmptyTv() {
        return tvEmpty;
    }

    public Button getLoadingEmptyBtn() {
        return btnEmpty;
    }

    /**
     * 状态页背景色，文字颜色随之取深或浅以保持可读
     */
    public void setBackGroundColor(int color) {
        // Perceived brightness from 0 to 1. White gives 1.0 and black gives 0, while grey
        // 128,128,128 gives about 0.502, which selects dark gray text.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        int textColor = luminance < 0.5 ? Color.WHITE : Color.DKGRAY;
        // Only the status pages take the color; the content view and the buttons keep their own.
        for (LinearLayout layout : new LinearLayout[]{loadingLayout, emptyLayout, errorLayout}) {
            layout.setBackgroundColor(color);
        }
        tvLoading.setTextColor(textColor);
        tvEmpty.setTextColor(textColor);
        tvError.setTextColor(textColor);
    }
}
