/*
 * Looks up twelve views by resource id inside a given root view and stores each in a field of a
 * ReserveDetailActivity or a subclass, then sets those fields back to null on unbind. The
 * constructor does every lookup at once, so the layout passed as source must contain all twelve
 * ids. unbind works once only: it clears target, and a second call throws.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;

public class ReserveDetailActivity_ViewBinding<T extends ReserveDetailActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ReserveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class. Binding therefore fails outright rather than leaving a field
    // null.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", BKToolbar.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopLocation = Utils.findRequiredViewAsType(source, R.id.tvShopLocation, "field 'tvShopLocation'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tvShopPhone, "field 'tvShopPhone'", TextView.class);
    target.tvShopTime = Utils.findRequiredViewAsType(source, R.id.tvShopTime, "field 'tvShopTime'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", NiceImageView.class);
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tvCouponTitle, "field 'tvCouponTitle'", TextView.class);
    target.tvCouponSummary = Utils.findRequiredViewAsType(source, R.id.tvCouponSummary, "field 'tvCouponSummary'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    target.layoutCouponView = Utils.findRequiredViewAsType(source, R.id.layoutCouponView, "field 'layoutCouponView'", LinearLayout.class);
    target.imgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'imgTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of writing to a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBar = null;
    target.layoutView = null;
    target.tvShopName = null;
    target.tvShopLocation = null;
    target.tvShopPhone = null;
    target.tvShopTime = null;
    target.imgCover = null;
    target.tvCouponTitle = null;
    target.tvCouponSummary = null;
    target.imgType = null;
    target.layoutCouponView = null;
    target.imgTag = null;

    // Dropping the reference releases the activity and marks this binding as spent.
    this.target = null;
  }
}
