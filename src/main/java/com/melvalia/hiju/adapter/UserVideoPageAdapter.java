/*
 * Serves a fixed list of fragments to a ViewPager and pairs each with a title by index.
 */
package com.melvalia.hiju.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager with one title per page; the count comes from the fragment list.
 */
public class UserVideoPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragment;
    private String[] titles;

    public UserVideoPageAdapter(FragmentManager fm, List<Fragment> listFragment, String[] titles) {
        super(fm);
        this.listFragment = listFragment;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment == null ? 0 : listFragment.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A title array shorter than the fragment list gives blank tabs: with three fragments and
        // two titles, the third page's title is empty.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
