/*
 * Connects a ClassifyActivity to its inflated views and releases them again. The constructor looks
 * up each required view by id from source and assigns it into the activity's fields. It also gives
 * the four tab areas click listeners that forward to onViewClick, and keeps those four views so
 * unbind can detach their listeners. unbind may be called only once: it clears every bound field
 * and listener and drops the target.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ClassifyActivity_ViewBinding<T extends ClassifyActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind.
   */
  protected T target;

  private View layoutAreaView;

  private View layoutFoodsView;

  private View layoutRecommendView;

  private View layoutOtherView;

  /**
   * Must run on the UI thread, as it reads views and changes them.
   */
  @UiThread
  public ClassifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layoutTab, "field 'layoutTab'", LinearLayout.class);
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.rvClassify, "field 'rvClassify'", RecyclerView.class);
    target.imgRecommend = Utils.findRequiredViewAsType(source, R.id.imgRecommend, "field 'imgRecommend'", ImageView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.imgArea = Utils.findRequiredViewAsType(source, R.id.imgArea, "field 'imgArea'", ImageView.class);
    target.tvFoods = Utils.findRequiredViewAsType(source, R.id.tvFoods, "field 'tvFoods'", TextView.class);
    target.imgFoods = Utils.findRequiredViewAsType(source, R.id.imgFoods, "field 'imgFoods'", ImageView.class);
    target.lvTab = Utils.findRequiredViewAsType(source, R.id.lvTab, "field 'lvTab'", ListView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.layoutType, "field 'layoutType'", LinearLayout.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The same local is reused for each clickable area; the field copy is what unbind reads later.
    View view = Utils.findRequiredView(source, R.id.layoutArea, "method 'onViewClick'");
    layoutAreaView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a fast
    // double tap runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutFoods, "method 'onViewClick'");
    layoutFoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRecommend, "method 'onViewClick'");
    layoutRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOther, "method 'onViewClick'");
    layoutOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and fails instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTab = null;
    target.rvClassify = null;
    target.imgRecommend = null;
    target.tvRecommend = null;
    target.tvArea = null;
    target.imgArea = null;
    target.tvFoods = null;
    target.imgFoods = null;
    target.lvTab = null;
    target.layoutType = null;
    target.layoutView = null;
    target.refreshLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    layoutAreaView.setOnClickListener(null);
    layoutAreaView = null;
    layoutFoodsView.setOnClickListener(null);
    layoutFoodsView = null;
    layoutRecommendView.setOnClickListener(null);
    layoutRecommendView = null;
    layoutOtherView.setOnClickListener(null);
    layoutOtherView = null;

    // Clearing target last is what marks the binding as released for the check above.
    this.target = null;
  }
}
