/*
 * Detaches a view from its parent only when that parent is a FrameLayout; a null view or any other
 * parent leaves the view unchanged.
 */
package com.melvalia.hiju.util;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class UIUtils {

    public static void removeViewFormParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(view);
            }
        }
    }
}
