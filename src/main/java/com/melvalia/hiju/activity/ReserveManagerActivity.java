/*
 * Shows reservations in three tabs, each a ReserveManagerFragment built with status code 1, 2 or
 * 3, paged by a ViewPager with tabs from a TabLayout. initView wires the toolbar back button and
 * builds the pager. initData and both load-view hooks are empty, so this screen has no load-status
 * view of its own.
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
import com.melvalia.hiju.fragment.ReserveManagerFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约管理列表
 */

public class ReserveManagerActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> listFragment;

    @Override
    protected int layoutId() {
        // Reuses the activity_my_coupon layout, which must hold the toolBar, tabLayout and
        // viewPager ids bound above.
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });

        toolBar.getTvTitle().setText("预约管理");
        listFragment = new ArrayList<Fragment>();
        // The titles are listed in the same order as the three fragments added below, so the title
        // at index i goes with the fragment at index i.
        String[] titles = {"待消费", "已消费", "已过期"};
        listFragment.add(new ReserveManagerFragment(1));
        listFragment.add(new ReserveManagerFragment(2));
        listFragment.add(new ReserveManagerFragment(3));
        viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(), listFragment, titles));
        // Runs after setAdapter so the tabs are built from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Null means no container is offered for a load-status view.
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }
}
