/*
 * Binds UserDetailActivity's annotated view fields to views found under a source view, and routes
 * clicks on the follow, close, more and shop views to onViewClick. unbind reverses this: it nulls
 * the fields, removes the four click listeners and drops the target, and a second call throws.
 */
package com.melvalia.hiju.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so that unbind can remove its listener later.
   */
  private View followClickView;

  private View closeClickView;

  private View moreClickView;

  private View shopClickView;

  @UiThread
  public UserDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type. The quoted description names the field in
    // that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CoordinatorLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", CircleImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.tvHjNumber = Utils.findRequiredViewAsType(source, R.id.tvHjNumber, "field 'tvHjNumber'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
    target.imgIsVerified = Utils.findRequiredViewAsType(source, R.id.imgIsVerified, "field 'imgIsVerified'", ImageView.class);
    target.imgUseType = Utils.findRequiredViewAsType(source, R.id.imgUseType, "field 'imgUseType'", ImageView.class);
    target.tvFriendsCount = Utils.findRequiredViewAsType(source, R.id.tvFriendsCount, "field 'tvFriendsCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tvFollowCount, "field 'tvFollowCount'", TextView.class);
    // tvFollow is looked up once and then cast, because the same view is both a bound field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onViewClick'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    followClickView = view;
    // A debouncing listener filters rapid repeated clicks, so a quick double tap triggers
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layoutUser, "field 'layoutUser'", LinearLayout.class);
    target.layoutShop = Utils.findRequiredViewAsType(source, R.id.layoutShop, "field 'layoutShop'", LinearLayout.class);
    target.tvShopLocation = Utils.findRequiredViewAsType(source, R.id.tvShopLocation, "field 'tvShopLocation'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tvShopPhone, "field 'tvShopPhone'", TextView.class);
    target.tvShopTime = Utils.findRequiredViewAsType(source, R.id.tvShopTime, "field 'tvShopTime'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.imgUserIsShop = Utils.findRequiredViewAsType(source, R.id.imgUserIsShop, "field 'imgUserIsShop'", ImageView.class);
    // imgClose, imgMore and tvGoshop are only click sources and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClick'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoshop, "method 'onViewClick'");
    shopClickView = view;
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
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.tvUserName = null;
    target.imgHead = null;
    target.tvSignature = null;
    target.tvHjNumber = null;
    target.imgBg = null;
    target.imgSex = null;
    target.imgIsVerified = null;
    target.imgUseType = null;
    target.tvFriendsCount = null;
    target.tvFansCount = null;
    target.tvFollowCount = null;
    target.tvFollow = null;
    target.tvLikeCount = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.layoutUser = null;
    target.layoutShop = null;
    target.tvShopLocation = null;
    target.tvShopPhone = null;
    target.tvShopTime = null;
    target.tvBirthday = null;
    target.imgUserIsShop = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    followClickView.setOnClickListener(null);
    followClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;

    // Marks this binding as cleared.
    this.target = null;
  }
}
