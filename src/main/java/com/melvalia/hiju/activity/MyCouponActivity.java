/*
 * Shows the user's coupons in a ViewPager with three tabs. Each tab is a MyCouponFragment built
 * with its own number (1, 2 or 4), and the fragment at each list index goes with the title at the
 * same index. UserVideoPageAdapter pairs the two lists, and setupWithViewPager takes the tab
 * labels from that adapter.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.UserVideoPageAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.fragment.MyCouponFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 我的优惠券
 */

public class MyCouponActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> listFragment ;


    @Override
    protected int layoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        listFragment = new ArrayList<>();
        // Titles and fragments are matched by position, so both lists must stay the same length
        // and in the same order.
        String[] titles={"待预约","已预约","已过期"};
        listFragment.add(new MyCouponFragment(1));
        listFragment.add(new MyCouponFragment(2));
        listFragment.add(new MyCouponFragment(4));
       viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(),listFragment,titles));
        // The tabs are linked after the pager has its adapter, so the tab strip has pages and
        // titles to build from.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
