// Stand-in for BasePopup's BasePopupWindow: a full-screen android.widget.PopupWindow that places the content view by gravity over a dimmed background.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Activity context;
    private final FrameLayout container;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int gravity = Gravity.CENTER;
    private boolean outSideDismiss = true;

    public BasePopupWindow(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        this.context = (Activity) c;
        container = new FrameLayout(context);
        container.setBackgroundColor(0x80000000);
        container.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        contentView = onCreateContentView();
        // Taps on the content must not reach the dimmed background.
        contentView.setClickable(true);
        if (!(contentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public abstract View onCreateContentView();

    /**
     * Inflates a layout for onCreateContentView, keeping its layout parameters.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    public Activity getContext() {
        return context;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public void showPopupWindow() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = gravity;
        contentView.setLayoutParams(params);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
