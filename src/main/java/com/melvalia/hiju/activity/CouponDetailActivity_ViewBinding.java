/*
 * Binds the coupon detail screen's views into the fields of a CouponDetailActivity and sends
 * clicks on three of them to its onViewClick method. The constructor looks up each view in source
 * by id and assigns it to the target. It also keeps the three clickable views in this object's own
 * fields. unbind later nulls the same target fields, detaches those listeners and drops the
 * target, so it can run only once after construction.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.progress.BKToolbar;

public class CouponDetailActivity_ViewBinding<T extends CouponDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null here means the bindings have
   * already been released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener after the target's field has been
   * nulled.
   */
  private View tvDateLayoutView;

  private View tvPersonNumView;

  private View layoutSubmitView;

  @UiThread
  public CouponDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id, or if the view has another
    // type; the quoted text names the field in that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", BKToolbar.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvFanWei = Utils.findRequiredViewAsType(source, R.id.tvFanWei, "field 'tvFanWei'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTiaoJian = Utils.findRequiredViewAsType(source, R.id.tvTiaoJian, "field 'tvTiaoJian'", TextView.class);
    target.tvFnagShi = Utils.findRequiredViewAsType(source, R.id.tvFnagShi, "field 'tvFnagShi'", TextView.class);
    target.tvPrise = Utils.findRequiredViewAsType(source, R.id.tvPrise, "field 'tvPrise'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layoutCoupon, "field 'layoutCoupon'", LinearLayout.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
    // The field and the id differ here: tvCouponName is filled from R.id.tvTCouponName, and
    // imgCouponType below is filled from R.id.imgType.
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tvTCouponName, "field 'tvCouponName'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.imgCouponType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgCouponType'", ImageView.class);
    // A view that both fills a field and takes a click is found once as a plain View. It is then
    // cast for the field and kept uncast for the listener.
    View view = Utils.findRequiredView(source, R.id.tvDateLayout, "field 'tvDateLayout' and method 'onViewClick'");
    target.tvDateLayout = Utils.castView(view, R.id.tvDateLayout, "field 'tvDateLayout'", EditText.class);
    tvDateLayoutView = view;
    // The debouncing listener drops repeat clicks that come in quick succession. It passes the
    // clicked view on, so onViewClick can tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPersonNum, "field 'tvPersonNum' and method 'onViewClick'");
    target.tvPersonNum = Utils.castView(view, R.id.tvPersonNum, "field 'tvPersonNum'", EditText.class);
    tvPersonNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.checkEvaluation = Utils.findRequiredViewAsType(source, R.id.checkEvaluation, "field 'checkEvaluation'", CheckBox.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.layoutPlayTime = Utils.findRequiredViewAsType(source, R.id.layoutPlayTime, "field 'layoutPlayTime'", LinearLayout.class);
    // The submit layout has no field on the target; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.layoutSubmit, "method 'onViewClick'");
    layoutSubmitView = view;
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
    // A second call fails here rather than working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.tvStatus = null;
    target.tvFanWei = null;
    target.tvTime = null;
    target.tvDate = null;
    target.tvTiaoJian = null;
    target.tvFnagShi = null;
    target.tvPrise = null;
    target.tvPlayTime = null;
    target.layoutCoupon = null;
    target.layoutView = null;
    target.tvCouponName = null;
    target.tvSummary = null;
    target.imgCouponType = null;
    target.tvDateLayout = null;
    target.tvPersonNum = null;
    target.checkEvaluation = null;
    target.tvSubmit = null;
    target.layoutPlayTime = null;

    // Listeners are removed before the references are dropped, so these views no longer hold
    // callbacks into the target activity.
    tvDateLayoutView.setOnClickListener(null);
    tvDateLayoutView = null;
    tvPersonNumView.setOnClickListener(null);
    tvPersonNumView = null;
    layoutSubmitView.setOnClickListener(null);
    layoutSubmitView = null;

    this.target = null;
  }
}
