/*
 * Shows the user's reservations as three tabs, each a MyReserveFragment, paged by a ViewPager that
 * the TabLayout follows. The tabs and fragments are built once in initView, and this screen loads
 * no data of its own.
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
import com.melvalia.hiju.fragment.MyReserveFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约
 */
public class MyReserveActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> listFragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        toolBar.getTvTitle().setText("我的预约");
        listFragment = new ArrayList<>();
        // Titles pair with fragments by list position, so the first title goes with the fragment
        // built from 1, the second with 2 and the third with 4; adding a tab needs both a title
        // and a fragment at the same index.
        String[] titles = {"待消费", "已消费", "已过期"};
        listFragment.add(new MyReserveFragment(1));
        listFragment.add(new MyReserveFragment(2));
        listFragment.add(new MyReserveFragment(4));
        viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(), listFragment, titles));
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
