/*
 * Builds the mall home screen from one getMallHome request, which pull-to-refresh repeats: a
 * banner, a five-column grid of entries, a horizontal row of top shops and a list of recommended
 * shops. Each adapter holds one of this fragment's lists, and setData refills those lists in
 * place. A section that the response leaves null or empty keeps what it showed before. Row and
 * banner clicks open ClassifyActivity, ShopDetailsActivity or DefaultWebActivity, and every
 * failure only shows a toast, since no load view is used.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.IView.MallHomeIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.ClassifyActivity;
import com.melvalia.hiju.activity.DefaultWebActivity;
import com.melvalia.hiju.activity.MallSearchActivity;
import com.melvalia.hiju.activity.ShopDetailsActivity;
import com.melvalia.hiju.adapter.MallHomeEntryAdapter;
import com.melvalia.hiju.adapter.MallHomeTabAdapter;
import com.melvalia.hiju.adapter.MallRecommendAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.MallHomeBean;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.controller.BannerImageLoader;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.NoScrollListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rvEntry)
    RecyclerView rvEntry;
    @BindView(R.id.rvTabShop)
    RecyclerView rvTabShop;
    @BindView(R.id.lvRecommend)
    NoScrollListView lvRecommend;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.imgSpike)
    ImageView imgSpike;
    private MallPresenter presenter;

    /**
     * Holds only the banner image values; clicks read the type and id from the response bean
     * instead.
     */
    private List<String> bannerList;

    /**
     * Each list below is the one its adapter holds, so it is cleared and refilled, never replaced.
     */
    private List<MallHomeBean.EntryListBean> entryList;
    private MallHomeEntryAdapter entryAdapter;

    private List<MallHomeBean.ShopTopListBean> shopTopList;
    private MallHomeTabAdapter homeTabAdapter;

    private List<MallHomeBean.ShopListBean> recommendList;
    private MallRecommendAdapter recommendAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new MallPresenter();

        bannerList = new ArrayList<>();

        shopTopList = new ArrayList<>();
        rvTabShop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeTabAdapter = new MallHomeTabAdapter(shopTopList);
        rvTabShop.setAdapter(homeTabAdapter);

        recommendList = new ArrayList<>();
        recommendAdapter = new MallRecommendAdapter(getActivity(), recommendList);
        lvRecommend.setAdapter(recommendAdapter);

        rvEntry.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        entryList = new ArrayList<>();
        entryAdapter = new MallHomeEntryAdapter(entryList);
        rvEntry.setAdapter(entryAdapter);

        // The whole entry list and the tapped position go to ClassifyActivity; entryList is an
        // ArrayList, so the Serializable cast holds for the list itself.
        entryAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getActivity(), ClassifyActivity.class)
                    .putExtra("mall_home_entry_bean", (Serializable) entryList)
                    .putExtra("mall_home_entry_position", position));
        });

        homeTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), ShopDetailsActivity.class)
                        .putExtra("shop_id", shopTopList.get(position).shopPid));
            }
        });
        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShopDetailsActivity.class)
                        .putExtra("shop_id", recommendList.get(position).shopPid));
            }

        });

        // getMallHome takes no page, so only refresh is enabled; finishRefresh below runs as soon
        // as initData returns, not when the response arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh();
            }
        });
        // The spike image's visibility is read once from a stored flag; if the flag was never
        // stored, the default false hides it.
        imgSpike.setVisibility(SPTool.getBooleanValue("key_secord", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        presenter.getMallHome(new MallHomeIView() {
            @Override
            public void getMallHomeOnSuccess(MallHomeBean mallHomeBean) {
                // A null bean only shows a toast and leaves every section as it was.
                if (mallHomeBean != null) {
                    setData(mallHomeBean);
                } else {
                    ToastUtils.showShort(getActivity(), "空数据");
                }
            }

            @Override
            public void getMallHomeOnFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(getActivity(), message);

            }

            @Override
            public void onLoginInvalid(String message) {
                ToastUtils.showShort(getActivity(), message);
            }
        });

    }

    private void setData(MallHomeBean mallHomeBean) {
        // The banner images are rebuilt and the banner restarted on each load that brings at least
        // one banner.
        if (mallHomeBean.bannerlList != null && mallHomeBean.bannerlList.size() > 0) {
            bannerList.clear();
            for (int i = 0; i < mallHomeBean.bannerlList.size(); i++) {
                bannerList.add(mallHomeBean.bannerlList.get(i).bannerImg);
            }
            banner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            banner.setImages(bannerList).setIndicatorGravity(6).start();
        }
        if (mallHomeBean.entryList != null && mallHomeBean.entryList.size() > 0) {
            entryList.clear();
            entryList.addAll(mallHomeBean.entryList);
            entryAdapter.notifyDataSetChanged();
        }
        if (mallHomeBean.shopTopList != null && mallHomeBean.shopTopList.size() > 0) {
            shopTopList.clear();
            shopTopList.addAll(mallHomeBean.shopTopList);
            homeTabAdapter.notifyDataSetChanged();
        }
        if (mallHomeBean.shopList != null && mallHomeBean.shopList.size() > 0) {
            recommendList.clear();
            recommendList.addAll(mallHomeBean.shopList);
            recommendAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every load and reads from this mallHomeBean, so clicks
        // follow the latest data; a banner that data lacks opens nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mallHomeBean.bannerlList != null && position < mallHomeBean.bannerlList.size()) {
                    // Type "1" opens DefaultWebActivity with newsId appended to a fixed page
                    // address, and any other type uses newsId as the shop id for
                    // ShopDetailsActivity. For example, with two banners, a click at position 1
                    // whose type is "1" opens the web page for that banner's newsId.
                    if (mallHomeBean.bannerlList.get(position).bannerType.equals("1")) {
                        startActivity(new Intent(getActivity(), DefaultWebActivity.class)
                                .putExtra("load_url", "https://www.app-host.example/examination/details.html?newsId="
                                        + mallHomeBean.bannerlList.get(position).newsId));
                    } else {
                        startActivity(new Intent(getActivity(), ShopDetailsActivity.class)
                                .putExtra("shop_id", mallHomeBean.bannerlList.get(position).newsId));
                    }
                }
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @OnClick(R.id.layoutSearch)
    public void onViewClick(View view) {
        // Only layoutSearch is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.layoutSearch:
                startActivity(new Intent(getActivity(), MallSearchActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is set only in initView, so it is null if initView never ran; hence the check
        // before destroy.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
