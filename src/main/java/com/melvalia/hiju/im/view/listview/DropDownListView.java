package com.melvalia.hiju.im.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that asks for older items when it is pulled down while showing its first row.
 */
public class DropDownListView extends ListView {

    private OnDropDownListener onDropDownListener;
    private boolean isLoading;
    private float downY = -1;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    /**
     * Called by the owner when the older items are in, so that the next pull loads again.
     */
    public void onDropDownComplete() {
        isLoading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && isAtTop()) {
                    downY = ev.getY();
                }
                // a pull of 40dp from the top asks once for the previous page
                if (downY >= 0 && ev.getY() - downY > 40 * getResources().getDisplayMetrics().density) {
                    downY = -1;
                    onDropDown();
                }
                break;
            default:
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Asks the listener for older items unless a load is still running.
     */
    public void onDropDown() {
        if (onDropDownListener != null && !isLoading) {
            isLoading = true;
            onDropDownListener.onDropDown();
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    public interface OnDropDownListener {
        void onDropDown();
    }
}
