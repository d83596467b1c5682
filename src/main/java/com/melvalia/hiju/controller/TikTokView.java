/*
 * Feed page overlay plugged into the player as a control component. attach hands it the
 * ControlWrapper that taps drive, onPlayStateChanged toggles the cover, and onFinishInflate makes
 * sure a cover view exists. Every touch event goes through one GestureDetector.
 */
package com.melvalia.hiju.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.melvalia.hiju.R;

/**
 * Control component of one feed page: shows the cover (iv_thumb) until the video plays, a single
 * tap pauses or resumes, a double tap goes to the OnDoubleListener.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Set during onFinishInflate, so onPlayStateChanged relies on the view having been inflated
     * from a layout first.
     */
    private ImageView thumb;
    private ControlWrapper mControlWrapper;
    private OnDoubleListener onDoubleListener;
    private GestureDetector gestureDetector;

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // without it, no tap would be recognised.
                return true;
            }

            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never also toggles playback.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleListener != null) {
                    onDoubleListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initThumb();
    }

    /**
     * Takes the layout's iv_thumb, or adds one beneath the other children when the layout has none.
     */
    private void initThumb() {
        if (thumb != null) {
            return;
        }
        thumb = findViewById(R.id.iv_thumb);
        if (thumb == null) {
            thumb = new ImageView(getContext());
            thumb.setId(R.id.iv_thumb);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Index 0 puts the cover under every child from the layout, so those stay on top of
            // it.
            addView(thumb, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnDoubleListener(OnDoubleListener onDoubleListener) {
        this.onDoubleListener = onDoubleListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning the detector's result claims the gesture from its first down event onward.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only idle and playing change the cover. Buffering, paused and other states keep whatever
        // visibility it had, so a paused video stays uncovered.
        if (playState == VideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYING) {
            thumb.setVisibility(GONE);
        }
    }

    public interface OnDoubleListener {
        void onDoubleTap();
    }
}
