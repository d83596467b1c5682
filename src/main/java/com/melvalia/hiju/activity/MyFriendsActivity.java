/*
 * Shows the user's friends and blocked users as two tabs in a ViewPager, using the layout
 * activity_my_relation. The toolbar title is set in code. A MyFriendFragment and a
 * MyBlackListFragment are paired by index with the titles "好友" and "黑名单" through
 * UserVideoPageAdapter. TabLayout then takes its labels from that adapter.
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
import com.melvalia.hiju.fragment.MyBlackListFragment;
import com.melvalia.hiju.fragment.MyFriendFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 我的好友
 */

public class MyFriendsActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> listFragment ;


    @Override
    protected int layoutId() {
        return R.layout.activity_my_relation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        // This screen sets its toolbar title in code, unlike the coupon screen.
        toolBar.getTvTitle().setText("好友");
        listFragment = new ArrayList<>();
        // Index 0 is the friend list and index 1 the blacklist, matching the order fragments are
        // added below.
        String[] titles={"好友","黑名单"};
        listFragment.add(new MyFriendFragment());
        listFragment.add(new MyBlackListFragment());
       viewPager.setAdapter(new UserVideoPageAdapter(getSupportFragmentManager(),listFragment,titles));
        // Linking happens after setAdapter, so the tabs are built from the adapter's two titles.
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
