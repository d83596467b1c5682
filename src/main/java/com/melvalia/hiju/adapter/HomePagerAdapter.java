/*
 * Supplies fragments and tab titles to a ViewPager. The type value picks one of three title sets:
 * 1 for home, 2 for search, and any other value for messages. The page count comes from the chosen
 * title array, not from the fragment list, so the list must hold at least that many fragments.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @describe Fragment ViewPagerAdapter
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> listFragment;
    private int type;
    private final String[] homeTitles = {"推荐", "关注"};
    private final String[] searchTitles = {"视频", "用户"};
    private final String[] msgTitles = {"系统", "好友", "预约"};


    public HomePagerAdapter(FragmentManager fm, List<Fragment> list_fragment, int type) {
        super(fm);
        this.listFragment = list_fragment;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        // Type 1 and type 2 each give 2 pages; type 3, 0 or any other value gives 3.
        return type == 1 ? homeTitles.length : type == 2 ? searchTitles.length : msgTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // position indexes the same array that getCount measured, so it stays in range for every
        // position the pager asks for.
        return type == 1 ? homeTitles[position] : type == 2 ? searchTitles[position] : msgTitles[position];
    }
}
