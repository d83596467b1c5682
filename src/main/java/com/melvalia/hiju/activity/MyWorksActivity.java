/*
 * Shows the current user's works in two tabs, the user's own works and the ones they liked, paged
 * by a ViewPager that the TabLayout follows. Each tab is a fragment given the user pid from the
 * application. Loading is left to the fragments, so initData is empty and no LoadDataView area is
 * supplied.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.UserVideoPageAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.fragment.UserLikeFragment;
import com.melvalia.hiju.fragment.UserWorkFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品页面
 */
public class MyWorksActivity extends BaseActivity {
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
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        toolBar.getTvTitle().setText("作品");
        listFragment = new ArrayList<>();
        // Titles match fragments by position: index 0 pairs with UserWorkFragment and index 1 with
        // UserLikeFragment.
        String[] titles = {"我的", "喜欢"};
        // The pid is read once here and passed to both fragments, so both tabs show the same user.
        String userPid = HJApplication.getInstance().getUserPid();
        listFragment.add(new UserWorkFragment(userPid));
        listFragment.add(new UserLikeFragment(userPid));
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
