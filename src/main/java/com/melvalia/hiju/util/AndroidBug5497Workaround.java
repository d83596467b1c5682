/*
 * Shrinks an activity's first content child to the visible window height whenever the visible
 * frame changes, so the soft keyboard does not cover it. assistActivity is the entry point. The
 * child is looked up once, so if the content has no child yet, no listener is registered.
 */
package com.melvalia.hiju.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏（沉浸状态栏）时 adjustResize 不起作用：软键盘弹出时按可见区域缩小内容的高度
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // A bottom edge that has not changed since the last pass is skipped, so each new height is
        // applied once.
        if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // A gap of over a quarter of the root height counts as a keyboard: with a 2000px root and
        // a bottom at 1200, 800 > 500, so the height becomes 1200.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            // 软键盘弹出
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
    }
}
