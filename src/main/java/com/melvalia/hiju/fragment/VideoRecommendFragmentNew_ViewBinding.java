/*
 * Fills the fragment's four view fields from the inflated layout by id and sends clicks on both
 * image buttons to onViewClick; unbind clears fields and listeners.
 */
package com.melvalia.hiju.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalia.hiju.R;
import com.melvalia.hiju.weights.BottomRecyclerView;

public class VideoRecommendFragmentNew_ViewBinding<T extends VideoRecommendFragmentNew> implements Unbinder {
  protected T target;

  private View imgGameView;

  private View imgPrizeView;

  @UiThread
  public VideoRecommendFragmentNew_ViewBinding(final T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", BottomRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgGame, "field 'imgGame' and method 'onViewClick'");
    target.imgGame = Utils.castView(view, R.id.imgGame, "field 'imgGame'", ImageView.class);
    // Keeps the clicked views so unbind can remove their listeners after the target fields are
    // cleared.
    imgGameView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so onViewClick is not
    // fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPrize, "field 'imgPrize' and method 'onViewClick'");
    target.imgPrize = Utils.castView(view, R.id.imgPrize, "field 'imgPrize'", ImageView.class);
    imgPrizeView = view;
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
    // Clearing target at the end makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.refreshLayout = null;
    target.imgGame = null;
    target.imgPrize = null;

    // Removing listeners stops the views from keeping a reference to the fragment.
    imgGameView.setOnClickListener(null);
    imgGameView = null;
    imgPrizeView.setOnClickListener(null);
    imgPrizeView = null;

    this.target = null;
  }
}
