/*
 * Shows three message tabs in a ViewPager fed by a UserVideoPageAdapter, and ties the TabLayout to
 * that pager so tabs and pages switch together.
 */
package com.melvalia.hiju.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.UserVideoPageAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.msg_pager)
    ViewPager viewPager;
    private List<Fragment> listFragment = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listFragment.add(new MsgSystemFragment());
        listFragment.add(new ChatMessageFragment());
        listFragment.add(new MsgReserveFragment());
        // Titles match listFragment by index: 系统 goes with MsgSystemFragment, 聊天 with
        // ChatMessageFragment and 预约 with MsgReserveFragment, so both must be reordered together.
        String[] msgTitles={"系统","聊天","预约"};
        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        viewPager.setAdapter(new UserVideoPageAdapter(getChildFragmentManager(), listFragment,msgTitles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }
}
