/*
 * RecyclerView that calls OnBottomListener from its scroll callback when a downward scroll leaves
 * no room to scroll further down.
 */
package com.melvalia.hiju.weights;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 向下滑动到底部时回调 OnBottomListener
 */
public class BottomRecyclerView extends RecyclerView {

    private OnBottomListener onBottomListener;

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 restricts this to downward movement, so an upward scroll that begins at the
        // bottom does not trigger it; the listener is looked up anew on each scroll.
        if (dy > 0 && !canScrollVertically(1) && onBottomListener != null) {
            onBottomListener.OnBottom();
        }
    }

    public interface OnBottomListener {
        void OnBottom();
    }
}
