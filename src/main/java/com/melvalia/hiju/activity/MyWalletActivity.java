/*
 * Shows the wallet summary and a paged list of wallet records, and lets the user request a
 * withdrawal. initData asks UserPresenter for the summary, fills the three amount labels, keeps
 * the withdrawable amount in balance, and only then calls getWalletList, which loads pages of 20
 * records into the walletListBeans list behind WalletTypeAdapter. Pull to refresh resets
 * pageNumber to 1 and load more advances it, and both go through getWalletList. The withdraw
 * button opens a popup prefilled with balance, and the amount entered there goes to getWithdraw. A
 * LoadDataView handed over in getLoadView shows start, empty, failure, no-network and success
 * states over layoutView.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.WalletInfoIView;
import com.melvalia.hiju.IView.WalletListIVew;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.WalletTypeAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.WalletInfoBean;
import com.melvalia.hiju.bean.WalletTypeListBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.view.WalletWithdrawPopup;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolbar;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvSettlement)
    TextView tvSettlement;
    @BindView(R.id.tvWithdrawable)
    TextView tvWithdrawable;
    @BindView(R.id.tvWithdraw)
    TextView tvWithdraw;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvWallet)
    RecyclerView rvWallet;
    /**
     * Set in getLoadView; initData and the list callbacks dereference it, so it must be set before
     * initData runs.
     */
    private LoadDataView loadDataView;
    private UserPresenter userPresenter;
    private WalletTypeAdapter walletTypeAdapter;
    private WalletWithdrawPopup walletWithdrawPopup;
    private List<WalletTypeListBean.WalletRecordListBean> walletListBeans;
    /**
     * Withdrawable amount from the last summary; it stays empty until a summary arrives.
     */
    private String balance = "";
    /**
     * One-based page sent to the server. It is not stepped back when a page comes back empty, so
     * the next load more asks for the following number.
     */
    private int pageNumber = 1;
    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userPresenter = new UserPresenter();
        toolbar.getBtnLeft().setOnClickListener(view -> finish());
        walletListBeans = new ArrayList<>();
        rvWallet.setLayoutManager(new LinearLayoutManager(this));
        walletTypeAdapter = new WalletTypeAdapter(walletListBeans);
        rvWallet.setAdapter(walletTypeAdapter);
        // The empty view's button reruns initData, the same retry as the load view's error
        // listener.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        Button btEmpty = emptyView.findViewById(R.id.data_error_button);
        btEmpty.setOnClickListener(v -> initData());
        walletTypeAdapter.setEmptyView(emptyView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more and refresh indicators are closed as soon as the request is sent,
                // not when its callback arrives.
                pageNumber++;
                getWalletList();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getWalletList();
                refreshLayout.finishRefresh();
            }
        });


        tvWithdraw.setOnClickListener(v -> showWithDrawDialog());
    }

    /**
     * 显示提现dialog
     */
    private void showWithDrawDialog() {
        // The popup is created once and centred. Each show refreshes its amount from balance and
        // sets its listener again, so only the newest listener receives the entered amount.
        if (walletWithdrawPopup == null) {
            walletWithdrawPopup = new WalletWithdrawPopup(this);
            walletWithdrawPopup.setPopupGravity(Gravity.CENTER);
        }
        walletWithdrawPopup.setTxtData(balance);
        walletWithdrawPopup.showPopupWindow();
        walletWithdrawPopup.setPopCallListener(new WalletWithdrawPopup.OnPopCallListener() {
            @Override
            public void getContentCallBack(String content) {
                getWithdraw(content);
            }
        });
    }

    /**
     * The entered text is sent as withdrawMoney unchanged; each callback dismisses the progress
     * dialog first.
     */
    private void getWithdraw(String withdrawMoney) {
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(this);
        }
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("withdrawMoney", withdrawMoney);
        userPresenter.getWalletWithdraw(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On success, the confirm button closes the whole screen rather than reloading the
                // balance.
                DialogUtils.onlyConfirmDialog(MyWalletActivity.this, "提现成功,请等待后台审核。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void getDataOnFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(MyWalletActivity.this, message);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(MyWalletActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(MyWalletActivity.this, message);
                // A lost login shows the server message as a toast and then calls showLoginOther.
                showLoginOther("登录失效");
            }
        });
    }

    @Override
    protected void initData() {
        // START stays up through the summary request; it is replaced only by the summary callbacks
        // on failure or empty, or by getWalletList on a non-empty page or a failure.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        userPresenter.getWalletInfo(map, new WalletInfoIView() {
            @Override
            public void getWalletInfoOnSuccess(WalletInfoBean walletInfoBean) {
                // A null bean or missing walletInfo shows EMPTY and skips the record list; the
                // amounts are shown as the server's strings after a ¥ sign.
                if (walletInfoBean != null && walletInfoBean.walletInfo != null) {
                    tvBalance.setText("¥ " + walletInfoBean.walletInfo.stayWallet);
                    tvSettlement.setText("¥ " + walletInfoBean.walletInfo.wallet);
                    tvWithdrawable.setText("¥ " + walletInfoBean.walletInfo.validWallet);
                    balance = walletInfoBean.walletInfo.validWallet;
                    // initData does not reset pageNumber, so a retry after paging asks for the
                    // page last requested and appends it instead of replacing the list.
                    getWalletList();
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getWalletInfoOnFailure(String msg) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(MyWalletActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(MyWalletActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                showLoginOther("登录失效，请重新登录");
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        });
    }

    private void getWalletList() {
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("page", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        userPresenter.getWalletList(map, new WalletListIVew() {
            @Override
            public void getWalletTypeListOnSuccess(WalletTypeListBean walletTypeListBean) {
                if (walletTypeListBean != null && walletTypeListBean.walletRecordList.size() > 0) {
                    // Page 1 replaces the list and later pages append; for example, page 2 with 20
                    // records after a full page 1 gives 40 rows.
                    if (pageNumber == 1) {
                        walletListBeans.clear();
                    }
                    walletListBeans.addAll(walletTypeListBean.walletRecordList);
                    walletTypeAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty page 1 leaves the list and status view as they were, so a first
                    // load with no records keeps the START state; later empty pages show a toast
                    // that there is no more.
                    if (pageNumber != 1) {
                        ToastUtils.showShort(MyWalletActivity.this, "暂无更多");
                    }
                }
            }

            @Override
            public void getWalletInfoOnFailure(String msg) {
                // A list failure replaces the whole area with the failure state, even when earlier
                // pages are already showing.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(MyWalletActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(MyWalletActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther("登录失效，请重新登录");
                ToastUtils.showShort(MyWalletActivity.this, message);
            }
        });
    }


    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // The area wrapped is layoutView from loadDataViewLayout; tapping its error state reruns
        // initData.
        loadDataView.setErrorListner(v -> initData());
    }
}
