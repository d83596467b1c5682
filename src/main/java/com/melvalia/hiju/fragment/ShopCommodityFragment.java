/*
 * Shows one shop's goods as a category list beside the list of goods in the chosen category.
 * initData first asks MallPresenter for the shop's categories. On a non-empty reply it fills the
 * category list and at once requests the first category's goods through getCommodityData, so a
 * load is a two-step chain. Tapping a category requests that category's goods and marks it
 * selected, and tapping a good opens its detail screen. Both requests set the LoadDataView status,
 * and both the error action and the empty view's button restart the chain from the categories.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.melvalia.hiju.IView.ShopClassifyIView;
import com.melvalia.hiju.IView.ShopCommodityIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.CommodityDetailActivity;
import com.melvalia.hiju.adapter.ShopClassifyAdapter;
import com.melvalia.hiju.adapter.ShopCommodityAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ShopClassifyBean;
import com.melvalia.hiju.bean.ShopCommodityBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ShopCommodityFragment extends BaseFragment {

    @BindView(R.id.rvClassify)
    RecyclerView rvClassify;
    @BindView(R.id.rvCommodity)
    RecyclerView rvCommodity;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;
    private List<ShopClassifyBean.GoodsCategoryListBean> classifyList;
    private ShopClassifyAdapter classifyAdapter;
    private List<ShopCommodityBean.GoodsListBean> goodsList;
    private ShopCommodityAdapter commodityAdapter;
    /**
     * Empty until initView reads the "shopId" argument; every request sends it as "shopPid".
     */
    private String shopPid = "";

    public static ShopCommodityFragment newInstance(String shopId) {
        ShopCommodityFragment fragment = new ShopCommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_shop_commodify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Expects arguments to be present, as newInstance sets them.
        shopPid = getArguments().getString("shopId");
        mallPresenter = new MallPresenter();
        goodsList = new ArrayList<>();
        classifyList = new ArrayList<>();
        rvClassify.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCommodity.setLayoutManager(new LinearLayoutManager(getActivity()));
        classifyAdapter = new ShopClassifyAdapter(classifyList);
        commodityAdapter = new ShopCommodityAdapter(goodsList);
        rvClassify.setAdapter(classifyAdapter);
        rvCommodity.setAdapter(commodityAdapter);
        // Set as the goods adapter's empty view; its button reloads from the categories, not only
        // the current category.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener(view -> {
            initData();
        });
        commodityAdapter.setEmptyView(emptyView);
        // The tapped row's goodsCategoryPid drives the goods request, and setSelectedPos marks the
        // row before the reply arrives.
        classifyAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (classifyList != null) {
                getCommodityData(classifyList.get(position).goodsCategoryPid);
                classifyAdapter.setSelectedPos(position);
            }
        });
        // goodsList is the adapter's own list, so the position picks the tapped good; its goodsPid
        // is passed as "goods_id".
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getActivity(), CommodityDetailActivity.class)
                .putExtra("goods_id",goodsList.get(position).goodsPid)));
        // Pull-to-refresh is off; reloading goes through the error action or the empty view's
        // button.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setErrorListner(view -> {
            initData();
        });
    }

    @Override
    protected void initData() {
        // START is set here, so the error action and the empty button need not set it themselves.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("shopPid", shopPid);
        mallPresenter.getShopClassifyList(map, new ShopClassifyIView() {
            @Override
            public void getShopClassifyListOnSuccess(ShopClassifyBean shopClassifyBean) {
                // A category reply does not set SUCCESS; the status stays START until the first
                // category's goods arrive. An empty category list sets EMPTY and leaves the old
                // categories and goods in place.
                if (shopClassifyBean.goodsCategoryList != null && shopClassifyBean.goodsCategoryList.size() > 0) {
                    classifyList.clear();
                    classifyList.addAll(shopClassifyBean.goodsCategoryList);
                    classifyAdapter.notifyDataSetChanged();
                    // The first category is the default: categories [A, B, C] lead to a goods
                    // request for A's pid. The adapter's selected position is not changed here.
                    String defaultClassifyId = shopClassifyBean.goodsCategoryList.get(0).goodsCategoryPid;
                    getCommodityData(defaultClassifyId);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getShopClassifyListOnFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    /**
     * A null or empty pid shows a toast and sends nothing, leaving the status as it was. Otherwise
     * the shop pid and category pid are sent, and a non-empty reply replaces goodsList in place.
     */
    private void getCommodityData(String classifyId) {
        if (TextUtils.isEmpty(classifyId)) {
            ToastUtils.showShort(getActivity(), "无法获取商品列表");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("shopPid", shopPid);
            map.put("goodsCategoryPid", classifyId);
            mallPresenter.getShopCommodityList(map, new ShopCommodityIView() {
                @Override
                public void getShopCommodityOnSuccess(ShopCommodityBean shopCommodityBean) {
                    if (shopCommodityBean.goodsList != null && shopCommodityBean.goodsList.size() > 0) {
                        goodsList.clear();
                        goodsList.addAll(shopCommodityBean.goodsList);
                        commodityAdapter.notifyDataSetChanged();
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    } else {
                        // An empty category sets EMPTY but keeps the previous category's goods in
                        // goodsList.
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }

                @Override
                public void getShopCommodityOnFailure(String message) {
                    // On failure goodsList keeps the goods of the last category that loaded.
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showShort(getActivity(), message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                    ToastUtils.showShort(getActivity(), message);
                }

                @Override
                public void onLoginInvalid(String message) {

                }
            });
        }
    }
}
