/*
 * Shows a user's fans and follow lists as two swipeable tabs under a toolbar titled with the
 * user's name. initView reads user_pid and user_name from the intent, builds one fragment per list
 * for that user id and wires them to the ViewPager and TabLayout through UserVideoPageAdapter.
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
import com.melvalia.hiju.fragment.UserFansFragment;
import com.melvalia.hiju.fragment.UserFollowFragment;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

public class UserRelationActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String userId = "";
    private String userName = "";
    private List<Fragment> listFragment;
    private int type;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_relation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("user_pid");
        userName = getIntent().getStringExtra("user_name");

        toolBar.getBtnLeft().setOnClickListener(v -> finish());
        toolBar.getTvTitle().setText(userName);

        listFragment = new ArrayList<>();
        // Fragment order must match the title array: index 0 is fans, index 1 is follow.
        listFragment.add(new UserFansFragment(userId));
        listFragment.add(new UserFollowFragment(userId));
        String[] title = {"粉丝", "关注"};
        UserVideoPageAdapter adapter = new UserVideoPageAdapter(getSupportFragmentManager(), listFragment, title);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Extra type 2 opens on the follow tab; a missing extra reads as -1 and, like any other
        // value, keeps the fans tab.
        if (getIntent().getIntExtra("type", -1) == 2) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }
}
