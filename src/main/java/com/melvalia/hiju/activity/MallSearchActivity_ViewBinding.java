/*
 * Connects MallSearchActivity's five view fields to views found by id in a given root view, and
 * clears them again. The constructor assigns each field through Butterknife's
 * findRequiredViewAsType. unbind sets the fields and the stored target to null, so calling it a
 * second time throws IllegalStateException.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;

public class MallSearchActivity_ViewBinding<T extends MallSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MallSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type; the string names the field in the
    // error raised when it does not.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.rvMallSearch = Utils.findRequiredViewAsType(source, R.id.rvMallSearch, "field 'rvMallSearch'", RecyclerView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;
    target.rvMallSearch = null;
    target.rvHistory = null;
    target.tvHistory = null;
    target.layoutView = null;

    this.target = null;
  }
}
