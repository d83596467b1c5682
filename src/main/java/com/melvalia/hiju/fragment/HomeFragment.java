/*
 * Shows two video feeds, recommended and followed, as tabs of a ViewPager linked to a TabLayout,
 * with a search button that opens video search. The two child fragments are kept in fields so
 * onHiddenChanged can reach them: hiding this fragment pauses both, and showing it again restarts
 * only the recommended feed, and only while this fragment is resumed. It loads no data of its own
 * and uses no load view.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoSearchActivity;
import com.melvalia.hiju.adapter.HomePagerAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;

    private List<Fragment> listFragment;
    private VideoRecommendFragmentNew videoRecommendFragment;
    private VideoFollowFragment videoFollowFragment;

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listFragment = new ArrayList<>();
        // The null checks reuse the existing children if initView runs again on this instance, so
        // the pager and onHiddenChanged refer to the same objects.
        if (videoRecommendFragment == null) {
            videoRecommendFragment = new VideoRecommendFragmentNew();
        }
        if (videoFollowFragment == null) {
            videoFollowFragment = new VideoFollowFragment();
        }
        listFragment.add(videoRecommendFragment);
        listFragment.add(videoFollowFragment);
        // The child fragment manager makes both feeds children of this fragment.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), listFragment, 1));
        tabLayout.setupWithViewPager(viewPager);

        imgSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), VideoSearchActivity.class)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (videoRecommendFragment != null) {
                // onPause is called directly rather than by the fragment manager, and the followed
                // feed is not restarted when this fragment is shown again.
                videoRecommendFragment.onPause();
            }
            if (videoFollowFragment != null) {
                videoFollowFragment.onPause();
            }
        } else {
            if (videoRecommendFragment != null && isResumed()) {
                videoRecommendFragment.restartPlay();
            }
        }
    }
}
