/*
 * Lists the shops of a mall category in a two-column grid, filtered by district, shop type and
 * sort order. The caller passes the mall entry list and the starting entry index. Three header
 * tabs open a shared dropdown list whose rows depend on tabType; tapping a row stores the choice,
 * resets to page 1 and reloads. initData turns the current selections and pageNumber into request
 * parameters, and its callback replaces the list on page 1 or appends on later pages, reporting
 * status through the LoadDataView received in getLoadView. Pull-to-refresh and load-more only
 * change pageNumber before reloading.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.IView.MallClassifyListIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.ClassifyAdapter;
import com.melvalia.hiju.adapter.MallClassifyTabAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.MallClassifyBean;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DataUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.DividerGridItemDecoration;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城 - 分类列表
 */
public class ClassifyActivity extends BaseActivity {

    @BindView(R.id.rvClassify)
    RecyclerView rvClassify;

    //全城，美食，推荐
    @BindView(R.id.layoutTab)
    LinearLayout layoutTab;

    //分类选择view
    @BindView(R.id.layoutType)
    LinearLayout layoutType;

    //不同布局view
    @BindView(R.id.layoutView)
    LinearLayout layoutView;

    @BindView(R.id.lvTab)
    ListView lvTab;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //推荐icon
    @BindView(R.id.imgRecommend)
    ImageView imgRecommend;

    //推荐名称
    @BindView(R.id.tvRecommend)
    TextView tvRecommend;

    //地区
    @BindView(R.id.tvArea)
    TextView tvArea;

    //地区icon
    @BindView(R.id.imgArea)
    ImageView imgArea;

    //美食
    @BindView(R.id.tvFoods)
    TextView tvFoods;

    //美食icon
    @BindView(R.id.imgFoods)
    ImageView imgFoods;

    //点击item的值
    //默认地区 ，位置
    private int defaultAreaPos = 1;
    /**
     * Selected district label sent as districtName. Empty means the whole city, and then the
     * parameter is left out.
     */
    private String defaultArea = "";

    //默认商品 位置
    private int defaultFoodsPos = 1;

    //默认推荐，位置
    private int defaultRecoPos = 1;

    /**
     * Which dropdown is open: 1 district, 2 shop type, 3 sort order. The list click handler reads
     * it to decide what a row means.
     */
    private int tabType = 1;
    /**
     * 1-based page sent to the server; the value 1 also tells the success callback to clear the
     * list first.
     */
    private int pageNumber = 1;
    /**
     * Backs classifyAdapter; each page's results are added to it in place and the adapter is then
     * notified.
     */
    private List<MallClassifyBean.ShopListBean> shopListBeans;
    private List<String> tabListData;
    private ClassifyAdapter classifyAdapter;
    private MallClassifyTabAdapter tabAdapter;
    private List<MallHomeBean.EntryListBean> entryList;

    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;

    @Override
    protected int layoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.imgClose).setOnClickListener(view -> finish());
        // Both extras are required: the list must be present and the index in range, since the
        // next line and every request read entryList at defaultFoodsPos.
        entryList = (List<MallHomeBean.EntryListBean>) getIntent().getSerializableExtra("mall_home_entry_bean");
        defaultFoodsPos = getIntent().getIntExtra("mall_home_entry_position", 0);
        tvFoods.setText(entryList.get(defaultFoodsPos).entryName);

        // Highlights the shop-type tab to match the dropdown's initial rows.
        resetTab(2);

        mallPresenter = new MallPresenter();
        shopListBeans = new ArrayList<>();
        rvClassify.setLayoutManager(new GridLayoutManager(this, 2));
        // Two shop cards per row, with 10 passed to the divider as spacing.
        rvClassify.addItemDecoration(new DividerGridItemDecoration(this, 10));
        classifyAdapter = new ClassifyAdapter(shopListBeans);
        rvClassify.setAdapter(classifyAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        // Retries with the current filters and page unchanged.
        btEmpty.setOnClickListener(view -> initData());
        classifyAdapter.setEmptyView(emptyView);

        tabListData = new ArrayList<>();
        tabListData.addAll(DataUtils.getShopTypeData(entryList));
        tabAdapter = new MallClassifyTabAdapter(this, tabListData, defaultFoodsPos);
        lvTab.setAdapter(tabAdapter);
        lvTab.setOnItemClickListener((adapterView, view, position, l) -> {
            tabAdapter.setSelected(position);

            // District and sort choices are stored 1-based and shop type 0-based; onViewClick
            // subtracts 1 for the first two when it restores the selected row. For example,
            // tapping the third sort row (position 2) gives defaultRecoPos 3, sent as orderType
            // "3".
            switch (tabType) {
                case 1:
                    //地区
                    defaultAreaPos = position + 1;
                    defaultArea = tabListData.get(position);
                    tvArea.setText(tabListData.get(position));
                    // The whole-city row is shown as the tab label but must not be sent as a
                    // district, so it is blanked.
                    if (defaultArea.equals("全城")) {
                        defaultArea = "";
                    }
                    break;
                case 2:
                    //美食
                    defaultFoodsPos = position;
                    tvFoods.setText(entryList.get(position).entryName);
                    break;
                case 3:
                    //推荐
                    defaultRecoPos = position + 1;
                    tvRecommend.setText(tabListData.get(position));
                    break;
            }
            // A new filter always starts again from the first page, which also makes the callback
            // replace the old rows.
            pageNumber = 1;
            initData();

        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page, which the callback appends. The indicator is closed as
                // soon as the request is issued, while the rows arrive later through the callback.
                pageNumber++;
                initData();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
                refreshLayout.finishRefresh();
            }
        });

        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A shop without a pid cannot be opened; otherwise the detail screen gets the pid
                // under shop_id.
                if (!TextUtils.isEmpty(shopListBeans.get(position).shopPid)) {
                    startActivity(new Intent(ClassifyActivity.this, ShopDetailsActivity.class)
                            .putExtra("shop_id", shopListBeans.get(position).shopPid));
                } else {
                    ToastUtils.showShort(ClassifyActivity.this, "商铺信息有误，无法跳转");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Every request closes the dropdown first.
        if (layoutType.getVisibility() == View.VISIBLE) {
            layoutType.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        // The city is fixed; only the district varies.
        map.put("cityName", "兰州市");
        if (!TextUtils.isEmpty(defaultArea)) {
            map.put("districtName", defaultArea);
        }
        map.put("shopType", entryList.get(defaultFoodsPos).id);
        if (defaultRecoPos != 0) {
            map.put("orderType", defaultRecoPos + "");
        }
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getClassifyList(map, new MallClassifyListIView() {
            @Override
            public void getClassifyListOnSuccess(MallClassifyBean mallClassifyBean) {
                // Page 1 replaces the rows, and later pages append to them.
                if (pageNumber == 1) {
                    shopListBeans.clear();
                }
                if (mallClassifyBean.shopList != null && mallClassifyBean.shopList.size() > 0) {
                    shopListBeans.addAll(mallClassifyBean.shopList);
                    classifyAdapter.notifyDataSetChanged();
                    // loadDataView must already have been set by getLoadView. SUCCESS is set only
                    // when rows arrived.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty later page keeps the current rows and only reports that there are
                    // no more. An empty first page refreshes the grid so its empty view shows.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(ClassifyActivity.this, "暂无更多");
                    } else {
                        classifyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void getClassifyListOnFailure(String message) {
                ToastUtils.showShort(ClassifyActivity.this, message);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(ClassifyActivity.this, message);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String message) {
                // Shown as a failure, without a toast.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        });
    }

    @OnClick({R.id.layoutArea, R.id.layoutFoods, R.id.layoutRecommend, R.id.layoutOther})
    public void onViewClick(View view) {
        // layoutOther only hides the dropdown; the three tabs open it and swap its rows.
        if (view.getId() == R.id.layoutOther) {
            layoutType.setVisibility(View.GONE);
        } else {
            if (layoutType.getVisibility() == View.GONE) {
                layoutType.setVisibility(View.VISIBLE);
            }
            // The rows are rebuilt for the chosen tab, and tabType is updated with them so later
            // row taps are read against the same data.
            tabListData.clear();
            switch (view.getId()) {
                case R.id.layoutArea:
                    tabType = 1;
                    resetTab(1);
                    tabListData.addAll(DataUtils.getClassifyData());
                    // Restores the last choice: defaultAreaPos 1 selects row 0.
                    tabAdapter.setSelected(defaultAreaPos - 1);
                    break;
                case R.id.layoutFoods:
                    tabType = 2;
                    resetTab(2);
                    tabListData.addAll(DataUtils.getShopTypeData(entryList));
                    tabAdapter.setSelected(defaultFoodsPos);
                    break;
                case R.id.layoutRecommend:
                    tabType = 3;
                    resetTab(3);
                    tabListData.addAll(DataUtils.getRecommendData());
                    tabAdapter.setSelected(defaultRecoPos - 1);
                    break;
            }
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Returns the container holding the grid as the region for the load-status view.
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        // Kept for the request callbacks; its error retry reloads with the current filters and
        // page.
        loadDataView = loadView;
        loadDataView.setErrorListner(view -> initData());
    }

    /**
     * Marks one of the three tabs with the primary colour and the _p arrow and resets the other
     * two; any other type value changes nothing.
     */
    private void resetTab(int type) {
        switch (type) {
            case 1:
                tvArea.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.colorPrimary));
                imgArea.setImageResource(R.mipmap.icon_classify_arrow_p);

                tvFoods.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgFoods.setImageResource(R.mipmap.icon_classify_arrow);

                tvRecommend.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgRecommend.setImageResource(R.mipmap.icon_classify_arrow);
                break;
            case 2:
                tvArea.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgArea.setImageResource(R.mipmap.icon_classify_arrow);

                tvFoods.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.colorPrimary));
                imgFoods.setImageResource(R.mipmap.icon_classify_arrow_p);

                tvRecommend.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgRecommend.setImageResource(R.mipmap.icon_classify_arrow);
                break;
            case 3:
                tvArea.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgArea.setImageResource(R.mipmap.icon_classify_arrow);

                tvFoods.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.color_242424));
                imgFoods.setImageResource(R.mipmap.icon_classify_arrow);

                tvRecommend.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.colorPrimary));
                imgRecommend.setImageResource(R.mipmap.icon_classify_arrow_p);
                break;
        }
    }
}
