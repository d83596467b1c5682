/*
 * Shows a shop's evaluations as a paged list of 20 per request, with load-more but no
 * pull-to-refresh. newInstance stores the shop id in the arguments, and initView reads it back,
 * builds the adapter over a list the fragment owns, and wires both the empty-view button and
 * load-more to initData. initData sends shopPid, page and pageSize through MallPresenter. Its
 * callback either replaces the list (page 1) or appends to it, then sets the LoadDataView status.
 * The base class must hand over the LoadDataView through getLoadView before initData runs, because
 * every request begins by setting that status.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.ShopEvaluationAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ShopEvalutationBean;
import com.melvalia.hiju.bean.ShopEvalutationIView;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ShopEvaluationFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rvEvaluation)
    RecyclerView rvEvaluation;
    private ShopEvaluationAdapter evaluationAdapter;
    private List<ShopEvalutationBean.EvaluateListBean> evaluateList;
    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;
    private int pageNumber = 1;
    private String shopPid = "";

    /**
     * Create instances only through this factory: initView reads "shopId" from the arguments, and
     * getArguments() returns null for a fragment built without them.
     */
    public static ShopEvaluationFragment newInstance(String shopId) {
        ShopEvaluationFragment shopEvaluationFragment = new ShopEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        shopEvaluationFragment.setArguments(bundle);
        return shopEvaluationFragment;
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_shop_evaluation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shopPid = getArguments().getString("shopId");
        mallPresenter = new MallPresenter();
        evaluateList = new ArrayList<>();
        rvEvaluation.setLayoutManager(new LinearLayoutManager(getActivity()));
        evaluationAdapter = new ShopEvaluationAdapter(evaluateList);
        rvEvaluation.setAdapter(evaluationAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        // Retrying from the empty view requests the current pageNumber again; it does not reset it
        // to 1.
        btEmpty.setOnClickListener(v -> initData());
        evaluationAdapter.setEmptyView(emptyView);
        // Pull-to-refresh is off. Load-more asks for the next page, which the success handler
        // appends.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the call so initData asks for the next one, for
                // example page=2 after the first load; the footer is finished as soon as initData
                // returns.
                pageNumber++;
                initData();
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // The error view's retry also reuses the current pageNumber rather than going back to page
        // 1.
        loadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("shopPid", shopPid);
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        mallPresenter.getEvaluationList(map, new ShopEvalutationIView() {
            @Override
            public void getEvalutationListOnSuccess(ShopEvalutationBean shopEvalutationBean) {
                // A null list and an empty list are both treated as no data.
                if (shopEvalutationBean.evaluateList != null && shopEvalutationBean.evaluateList.size() > 0) {
                    // Page 1 replaces the rows and later pages append: page 1 with 20 items
                    // followed by page 2 with 5 leaves 25 rows.
                    if (pageNumber == 1) {
                        evaluateList.clear();
                    }
                    evaluateList.addAll(shopEvalutationBean.evaluateList);
                    evaluationAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty later page only shows a toast and leaves pageNumber raised, so
                    // after an empty page 3 the next load-more asks for page 4; an empty page 1
                    // switches to the empty status instead.
                    if (pageNumber != 1)
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    else
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getEvalutationListOnFailure(String message) {
                // Failures keep the current rows and pageNumber as they are.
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
