/*
 * Binds twelve views from a root view into fields of a ReserveManagerDetailActivity or a subclass,
 * and releases them on unbind. All lookups happen in the constructor, so the layout passed as
 * source must provide every listed id with the matching view class. The binding can be undone only
 * once, since unbind clears its target and a later call throws.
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

public class ReserveManagerDetailActivity_ViewBinding<T extends ReserveManagerDetailActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is set to null by unbind, which makes a second
   * unbind detectable.
   */
  protected T target;

  @UiThread
  public ReserveManagerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or its view has a different class, the lookup throws with the field name
    // in the message, so binding never completes with a null field.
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
    // Guards against unbinding twice. After the first call target is null, and this throws.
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

    // Clearing target releases the activity and leaves this binding unusable.
    this.target = null;
  }
}
