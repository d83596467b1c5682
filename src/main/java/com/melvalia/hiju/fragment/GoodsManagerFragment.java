/*
 * Pages through a shop owner's goods in one shelf state, twenty per request, and lets a row be
 * taken off the shelf or put back after a confirmation. pageNumber is the state every path shares:
 * load-more raises it, refresh and a finished shelf change reset it to 1, and initData sends it,
 * replacing the rows on page 1 and appending them otherwise. goodsListBeans is the adapter's own
 * list, and the positions the adapter reports index into it. initData needs the presenter and list
 * from initView and the load view from getLoadView.
 */
package com.melvalia.hiju.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.ShopManGoodsIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.GoodsDropOffAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.ShopManGoodsBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * goodsType comes from the constructor's arguments. The adapter uses it as its mode, and the server
 * receives it as the "putaway" filter.
 */
@SuppressLint("ValidFragment")
public class GoodsManagerFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;
    /**
     * A 1-based page sent as "page"; after a refresh and then two load-mores it is 3.
     */
    private int pageNumber = 1;
    private GoodsDropOffAdapter dropOffAdapter;

    private int goodsType;

    private List<ShopManGoodsBean.GoodsListBean> goodsListBeans;

    /**
     * Created on the first shelf change and reused for every later one.
     */
    private LSProgressDialog progressDialog;

    public GoodsManagerFragment(int goodsType) {
        Bundle arguments = new Bundle();
        // goodsType is kept in the arguments, not just in a field, because initView reads it back
        // from there, including after re-creation through the empty constructor.
        arguments.putInt("goodsType", goodsType);
        setArguments(arguments);
    }

    /** The system re-creates the fragment with this one and the arguments above. */
    public GoodsManagerFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        goodsType = getArguments().getInt("goodsType");
        mallPresenter = new MallPresenter();
        goodsListBeans = new ArrayList<>();
        dropOffAdapter = new GoodsDropOffAdapter(goodsListBeans, goodsType);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(dropOffAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and finishLoadMore runs as soon as
                // initData returns, not from the result callbacks.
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
        dropOffAdapter.setOnItemClickListener((adapter, view, position) -> {
        });

        dropOffAdapter.setGetGoosTypeListener(new GoodsDropOffAdapter.GetGoosTypeListener() {
            @Override
            public void getGoodsOffShelfCallBack(int position) {
                DialogUtils.generalDialog(getActivity(), "确定将此商品下架吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goodsDropOff(position);
                    }
                });
            }

            @Override
            public void getGoodsReleaseCallBack(int position) {
                DialogUtils.generalDialog(getActivity(), "确定重新上架此商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goodsDropOff(position);
                    }
                });
            }
        });
    }

    /**
     * Sends the row's goodsPid with the user's pid and token; position must still be a valid index
     * into goodsListBeans when the dialog is confirmed, or get throws.
     */
    private void goodsDropOff(int position) {
        if (progressDialog == null)
            progressDialog = new LSProgressDialog(getActivity());
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("goodsPid", goodsListBeans.get(position).goodsPid);
        mallPresenter.getGoodsDropOff(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                // Each of the four callbacks dismisses the dialog, so no outcome leaves it on
                // screen.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The success object's toString is shown as the message.
                ToastUtils.showShort(getActivity(), object.toString());
                // The list reloads, so the goods moved to the other state leave it.
                pageNumber = 1;
                initData();
            }

            @Override
            public void getDataOnFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showLoginOther();
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        // Retrying from the error view reruns initData with the current pageNumber, so a failed
        // later page is requested again.
        loadDataView.setErrorListner(v -> initData());
    }

    @Override
    protected void initData() {
        // START is shown for every request, load-more included.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("putaway", String.valueOf(goodsType));
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        // goodsType is sent as "putaway", and pageSize is fixed at 20, the page size assumed by
        // load-more.
        mallPresenter.getShopManGoodsList(map, new ShopManGoodsIView() {
            @Override
            public void getShopManGoodsListOnSuccess(ShopManGoodsBean shopManGoodsBean) {
                if (shopManGoodsBean.goodsList != null && shopManGoodsBean.goodsList.size() > 0) {
                    // Page 1 clears the list before adding; a page 2 with twenty results grows the
                    // twenty rows from page 1 to forty.
                    if (pageNumber == 1) {
                        goodsListBeans.clear();
                    }
                    goodsListBeans.addAll(shopManGoodsBean.goodsList);
                    dropOffAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // A null or empty first page sets EMPTY status. Past the first page only the
                    // "no more" toast appears.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(getActivity(), "暂无更多");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            }

            @Override
            public void getShopManGoodsListOnFailure(String msg) {
                // Server and login failures both show FAILURE, and a lost connection shows
                // NOTNETWORK; none of these changes pageNumber or the rows already listed.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther();
            }
        });
    }
}
