/*
 * Search screen for videos and users. A history list saved through SPTool under one key is shown
 * until a search runs, and then a two-tab pager holding the video and user result fragments takes
 * its place. A search starts either from the keyboard's search action, which adds the trimmed text
 * to history (capped at 20, oldest dropped) and saves it, or from tapping a history entry, which
 * reuses that entry without adding it again. Both paths end in getSearchData, which swaps the
 * visible views and passes the keyword to both fragments.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.HomePagerAdapter;
import com.melvalia.hiju.adapter.SearchHistoryAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.SearchHistoryBean;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.fragment.SearchUserFragment;
import com.melvalia.hiju.fragment.SearchVideoFragment;
import com.melvalia.hiju.util.DeviceIdUtil;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;

    @BindView(R.id.layoutTab)
    LinearLayout layoutTab;

    @BindView(R.id.tvHistory)
    TextView tvHistory;

    //视频搜索
    private SearchVideoFragment searchVideoFragment;
    //用户搜索
    private SearchUserFragment searchUserFragment;
    //fragment集合
    private List<Fragment> listFragment;

    //首页适配器
    private HomePagerAdapter homePagerAdapter;

    /**
     * Entries are kept in insertion order, oldest first. Index 0 is dropped when the size goes
     * over 20.
     */
    private List<SearchHistoryBean> searchHistory;

    private SearchHistoryAdapter historyAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tvClose).setOnClickListener(view -> {
            finish();
        });

        listFragment = new ArrayList<>();

        searchHistory = new ArrayList<>();
        // When the stored list is null, history starts empty.
        if (SPTool.getListData("key_video_search_history", SearchHistoryBean.class) != null) {
            searchHistory.addAll(SPTool.getListData("key_video_search_history", SearchHistoryBean.class));
        }
        LogUtils.show("----size",searchHistory.size()+"");

        historyAdapter = new SearchHistoryAdapter(searchHistory);
        historyAdapter.setSearchHistoryCallBack(new SearchHistoryAdapter.SearchHistoryCallBack() {
            @Override
            public void setDeletePosition(int position) {
                // The entry is removed by adapter position, the list is refreshed, and the whole
                // list is saved again, so the stored copy matches the screen.
                searchHistory.remove(position);
                historyAdapter.notifyDataSetChanged();

                SPTool.setListData("key_video_search_history", searchHistory);
            }

            @Override
            public void setSearch(int position) {
                // The tapped text is put in the box and searched directly. No new history entry is
                // added on this path.
                String data = searchHistory.get(position).content;
                etContent.setText(data);
                getSearchData(data);
            }
        });
        // The adapter shows this view when history has no entries.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        ((TextView)emptyView.findViewById(R.id.dataEmptyTv)).setText("暂无搜索记录");
        historyAdapter.setEmptyView(emptyView);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);

        searchVideoFragment = new SearchVideoFragment();
        searchUserFragment = new SearchUserFragment();

        listFragment.add(searchVideoFragment);
        listFragment.add(searchUserFragment);

        // Tab order follows the list: video first, user second.
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), listFragment, listFragment.size());
        viewPager.setAdapter(homePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.show("--jianpan",actionId+"");
                // Only the search action is handled here. Any other action falls through to return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(VideoSearchActivity.this, "搜索内容不能为空");
                        // Returning true consumes the action for empty input after the toast.
                        return true;
                    } else {
                        // Duplicates are allowed, so searching the same text twice gives two
                        // entries.
                        SearchHistoryBean bean = new SearchHistoryBean();
                        bean.content = content;
                        searchHistory.add(bean);

                        // Example: with 20 saved entries, a new search makes 21, then index 0 (the
                        // oldest) is removed, leaving 20.
                        if (searchHistory.size() > 20) {
                            searchHistory.remove(0);
                        }

                        SPTool.setListData("key_video_search_history", searchHistory);

                        getSearchData(content);
                        etContent.requestFocus();
                        DeviceIdUtil.hideKeyboard(etContent);
                    }
                }
                // A completed search also reaches this line and returns false.
                return false;
            }
        });
    }

    private void getSearchData(String keyword){
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(this, "请输入搜索内容");
        } else {

            // The first search hides the history and shows the tabs and pager. Nothing on this
            // screen switches back.
            layoutTab.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            tvHistory.setVisibility(View.GONE);
            rvHistory.setVisibility(View.GONE);

            // Both fragments get the same keyword, so switching tabs shows results for one search.
            searchVideoFragment.setData(keyword);
            searchUserFragment.setData(keyword);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Returns null, and getLoadView below ignores its argument, so this screen drives no load
        // states of its own.
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
