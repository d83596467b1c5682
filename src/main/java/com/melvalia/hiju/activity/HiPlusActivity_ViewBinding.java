/*
 * Connects HiPlusActivity's annotated fields to the views in source, and routes clicks on the four
 * option and submit layouts to onViewClick. unbind reverses all of this. It nulls the fields,
 * detaches the listeners and marks the binding as cleared.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;

/**
 * target is held until unbind. Each clickable view is kept in its own field so that unbind can
 * remove its listener, even for layoutSubmit, which has no field in the activity.
 */
public class HiPlusActivity_ViewBinding<T extends HiPlusActivity> implements Unbinder {
  protected T target;

  private View layoutOneView;

  private View layoutTwoView;

  private View layoutCoustomView;

  private View layoutSubmitView;

  @UiThread
  public HiPlusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // the wrong type. The quoted text names the field in that message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", BKToolbar.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", NiceImageView.class);
    // The layout id tvPrise is bound to the field tvPayPrise.
    target.tvPayPrise = Utils.findRequiredViewAsType(source, R.id.tvPrise, "field 'tvPayPrise'", TextView.class);
    target.tvPlayCountOne = Utils.findRequiredViewAsType(source, R.id.tvPlayCountOne, "field 'tvPlayCountOne'", TextView.class);
    target.tvPlayCountTwo = Utils.findRequiredViewAsType(source, R.id.tvPlayCountTwo, "field 'tvPlayCountTwo'", TextView.class);
    target.tvPlayCountThree = Utils.findRequiredViewAsType(source, R.id.tvPlayCountThree, "field 'tvPlayCountThree'", TextView.class);
    target.tvRemarkOne = Utils.findRequiredViewAsType(source, R.id.tvRemarkOne, "field 'tvRemarkOne'", TextView.class);
    target.tvRemarkTwo = Utils.findRequiredViewAsType(source, R.id.tvRemarkTwo, "field 'tvRemarkTwo'", TextView.class);
    target.tvRemarkThree = Utils.findRequiredViewAsType(source, R.id.tvRemarkThree, "field 'tvRemarkThree'", TextView.class);
    // Finding and casting are separate steps here, so the same view object both fills the field
    // and receives the click listener.
    view = Utils.findRequiredView(source, R.id.layoutOne, "field 'layoutOne' and method 'onViewClick'");
    target.layoutOne = Utils.castView(view, R.id.layoutOne, "field 'layoutOne'", LinearLayout.class);
    layoutOneView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the main
    // thread. A rapid double tap therefore reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTwo, "field 'layoutTwo' and method 'onViewClick'");
    target.layoutTwo = Utils.castView(view, R.id.layoutTwo, "field 'layoutTwo'", LinearLayout.class);
    layoutTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCoustom, "field 'layoutCoustom' and method 'onViewClick'");
    target.layoutCoustom = Utils.castView(view, R.id.layoutCoustom, "field 'layoutCoustom'", LinearLayout.class);
    layoutCoustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.imgTwo, "field 'imgTwo'", ImageView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", ImageView.class);
    // layoutSubmit is only found for its listener. The activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.layoutSubmit, "method 'onViewClick'");
    layoutSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is null after the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.layoutView = null;
    target.tvSummary = null;
    target.imgCover = null;
    target.tvPayPrise = null;
    target.tvPlayCountOne = null;
    target.tvPlayCountTwo = null;
    target.tvPlayCountThree = null;
    target.tvRemarkOne = null;
    target.tvRemarkTwo = null;
    target.tvRemarkThree = null;
    target.layoutOne = null;
    target.layoutTwo = null;
    target.layoutCoustom = null;
    target.imgTwo = null;
    target.imgOne = null;

    // Removing each listener drops the lambda's reference to target, so the views no longer keep
    // the activity reachable.
    layoutOneView.setOnClickListener(null);
    layoutOneView = null;
    layoutTwoView.setOnClickListener(null);
    layoutTwoView = null;
    layoutCoustomView.setOnClickListener(null);
    layoutCoustomView = null;
    layoutSubmitView.setOnClickListener(null);
    layoutSubmitView = null;

    // Clearing target is the marker the null check at the top of unbind tests.
    this.target = null;
  }
}
