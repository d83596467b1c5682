/*
 * Lets the user search shops by name and keeps a persisted list of past search terms. The history
 * list is loaded from SPTool in initView and written back after every add or delete, and the same
 * list object backs the history adapter. Searching from the keyboard records the term and calls
 * getSearchData, while tapping a history entry calls it without recording. getSearchData hides the
 * history views, shows the two-column results grid, and reports the outcome through loadDataView,
 * which getLoadView supplies.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.IView.MallClassifyListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.ClassifyAdapter;
import com.melvalia.hiju.adapter.SearchHistoryAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.MallClassifyBean;
import com.melvalia.hiju.bean.SearchHistoryBean;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DeviceIdUtil;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.DividerGridItemDecoration;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallSearchActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvMallSearch)
    RecyclerView rvMallSearch;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;
    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.layoutView)
    FrameLayout layoutView;
    private MallPresenter mallPresenter;
    /**
     * Backs classifyAdapter; it is cleared and refilled in place so the adapter keeps seeing the
     * same list.
     */
    private List<MallClassifyBean.ShopListBean> shopListBeans;
    private ClassifyAdapter classifyAdapter;
    private LoadDataView loadDataView;
    /**
     * Same list object as historyAdapter's data, so changes here show after notifyDataSetChanged
     * and are saved under "key_mall_search_history".
     */
    private List<SearchHistoryBean> searchHistory;
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_mall_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatusBar(Color.TRANSPARENT, false);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        searchHistory = new ArrayList<>();
        // A missing stored list leaves history empty instead of adding null; the stored list is
        // read a second time to copy it in.
        if (SPTool.getListData("key_mall_search_history", SearchHistoryBean.class) != null) {
            searchHistory.addAll(SPTool.getListData("key_mall_search_history", SearchHistoryBean.class));
        }
        LogUtils.show("----size", "" + searchHistory.size());
        historyAdapter = new SearchHistoryAdapter(searchHistory);
        historyAdapter.setSearchHistoryCallBack(new SearchHistoryAdapter.SearchHistoryCallBack() {
            @Override
            public void setDeletePosition(int position) {
                // The position comes from the adapter; removal, refresh and save run in this order
                // to keep the list, the screen and the stored copy the same.
                searchHistory.remove(position);
                historyAdapter.notifyDataSetChanged();
                SPTool.setListData("key_mall_search_history", searchHistory);
            }

            @Override
            public void setSearch(int position) {
                // Reruns an earlier term without adding it to the history again.
                String data = searchHistory.get(position).content;
                etContent.setText(data);
                getSearchData(data);
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        TextView dataEmptyTv = view.findViewById(R.id.dataEmptyTv);
        dataEmptyTv.setText("暂无搜索数据");
        historyAdapter.setEmptyView(view);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);

        mallPresenter = new MallPresenter();
        shopListBeans = new ArrayList<>();
        rvMallSearch.setLayoutManager(new GridLayoutManager(this, 2));
        rvMallSearch.addItemDecoration(new DividerGridItemDecoration(this, 10));
        classifyAdapter = new ClassifyAdapter(shopListBeans);
        rvMallSearch.setAdapter(classifyAdapter);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                LogUtils.show("--jianpan", actionId + "");
                // Only the search action is handled; other actions fall through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理事件
                    String content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(MallSearchActivity.this, "搜索内容不能为空");
                        // Returning true consumes the action, so blank input stops here with only
                        // a toast.
                        return true;
                    }
                    // Drops the oldest entry only when more than 20 are held: a list at 21 loses
                    // one and gains the new term, staying at 21, while a list at 20 grows to 21.
                    if (searchHistory.size() > 20) {
                        searchHistory.remove(0);
                    }
                    SearchHistoryBean bean = new SearchHistoryBean();
                    bean.content = content;
                    searchHistory.add(bean);
                    SPTool.setListData("key_mall_search_history", searchHistory);
                    getSearchData(content);
                    etContent.requestFocus();
                    DeviceIdUtil.hideKeyboard(etContent);
                }
                return false;
            }

        });
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A shop without a pid cannot open the details screen, so a toast is shown
                // instead.
                if (!TextUtils.isEmpty(shopListBeans.get(position).shopPid)) {
                    startActivity(new Intent(MallSearchActivity.this, ShopDetailsActivity.class)
                            .putExtra("shop_id", shopListBeans.get(position).shopPid));
                } else {
                    ToastUtils.showShort(MallSearchActivity.this, "商铺信息有误，无法跳转");
                }
            }
        });
    }

    /**
     * Runs one shop search by name. Blank input stops with a toast and leaves the views as they
     * are. Otherwise the history views are hidden and the result grid is shown before the request,
     * so the grid stays visible whatever the response.
     */
    private void getSearchData(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请输入搜索内容");
            return;
        }
        rvMallSearch.setVisibility(View.VISIBLE);
        tvHistory.setVisibility(View.GONE);
        rvHistory.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("name", content);
        mallPresenter.getMallSearch(map, new MallClassifyListIView() {
            @Override
            public void getClassifyListOnSuccess(MallClassifyBean mallClassifyBean) {
                // Only a non-empty list replaces the grid's data; an empty or null result switches
                // the status view to EMPTY and leaves the old items in the list.
                if (mallClassifyBean != null && mallClassifyBean.shopList.size() > 0) {
                    // a new search replaces the previous results
                    shopListBeans.clear();
                    shopListBeans.addAll(mallClassifyBean.shopList);
                    classifyAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getClassifyListOnFailure(String errMessage) {
                ToastUtils.showShort(MallSearchActivity.this, errMessage);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(MallSearchActivity.this, message);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String failureMsg) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        // Stored for the search callbacks, which call changeStatusView on it.
        this.loadDataView = loadDataView;
        // The retry action searches again with the current text; if that is blank, getSearchData
        // only shows its toast.
        loadDataView.setErrorListner(v -> getSearchData(etContent.getText().toString().trim()));

    }

}
