/*
 * Shows the goods list in two tabs: "on shelf" and "taken off shelf". Each tab is a
 * GoodsManagerFragment built with 1 or 2, and both are placed in a ViewPager through
 * UserVideoPageAdapter. The pager is linked to the TabLayout, and the toolbar's left button closes
 * the screen.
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
import com.melvalia.hiju.fragment.GoodsManagerFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 商品管理类
 */
public class GoodsManagerActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> listFragment;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_relation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        listFragment = new ArrayList<>();
        // Titles are matched to fragments by position: index 0 labels GoodsManagerFragment(1) and
        // index 1 labels GoodsManagerFragment(2).
        final String[] titles = {"上架中", "已下架"};
        listFragment.add(new GoodsManagerFragment(1));
        listFragment.add(new GoodsManagerFragment(2));
        viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(),listFragment,titles));
        // setupWithViewPager builds one tab per adapter page and keeps the tab selection and pager
        // swipes in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }
}
