/*
 * Binds the views of LineBuyActivity's layout. The constructor looks up each view by id in source,
 * stores it in the matching field of target, and routes clicks on the buy button to
 * target.onViewClick. unbind undoes this by nulling those fields and removing the listener, and it
 * may run only once per binding.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.progress.BKToolbar;

public class LineBuyActivity_ViewBinding<T extends LineBuyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View tvBuyView;

  @UiThread
  public LineBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of another type throws at once, with the field named in the
    // message.
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", BKToolbar.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rvCoupon, "field 'rvCoupon'", RecyclerView.class);
    target.etConsumeAmount = Utils.findRequiredViewAsType(source, R.id.etConsumeAmount, "field 'etConsumeAmount'", EditText.class);
    target.etNoDiscountAmount = Utils.findRequiredViewAsType(source, R.id.etNoDiscountAmount, "field 'etNoDiscountAmount'", EditText.class);
    target.tvConsumeAmount = Utils.findRequiredViewAsType(source, R.id.tvConsumeAmount, "field 'tvConsumeAmount'", TextView.class);
    target.tvReserveAmount = Utils.findRequiredViewAsType(source, R.id.tvReserveAmount, "field 'tvReserveAmount'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tvPayAmount, "field 'tvPayAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onViewClick'");
    tvBuyView = view;
    // The debouncing listener ignores extra clicks posted in the same frame, so a double tap
    // cannot call onViewClick twice.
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutView = null;
    target.toolbar = null;
    target.rvCoupon = null;
    target.etConsumeAmount = null;
    target.etNoDiscountAmount = null;
    target.tvConsumeAmount = null;
    target.tvReserveAmount = null;
    target.tvPayAmount = null;
    target.tvDiscountAmount = null;

    // Removing the listener drops the view's hold on target through the anonymous listener.
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;

    this.target = null;
  }
}
