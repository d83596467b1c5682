/*
 * Butter Knife view binding for VideoPlayDetailActivity. The constructor looks up three views by
 * id in source and assigns them to the target's fields; findRequiredViewAsType throws when a view
 * is missing or has the wrong type. unbind clears those fields and drops the target.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.BottomRecyclerView;

public class VideoPlayDetailActivity_ViewBinding<T extends VideoPlayDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", BottomRecyclerView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", CoordinatorLayout.class);
    target.bottom_sheet_main = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_main, "field 'bottom_sheet_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.layoutView = null;
    target.bottom_sheet_main = null;

    this.target = null;
  }
}
