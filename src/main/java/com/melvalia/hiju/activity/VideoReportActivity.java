/*
 * Lets the user report a video or a user. It reads the target pid and the report type from the
 * launching intent, then fetches the list of report reasons through the presenter into a
 * RecyclerView. Tapping a reason opens an edit dialog, and the typed text is posted as the report.
 * The loading view that the base class supplies through getLoadView wraps the list and shows
 * start, success, empty, failure or no-network states, and its error listener reruns initData. The
 * presenter is created in initData, used by reportData and released in onDestroy, so a report can
 * only be sent after initData has run.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.VideoReportIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.VideoReportAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.VideoReportListBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @flag 视频举报功能
 */

public class VideoReportActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.rvReport)
    RecyclerView rvReport;

    private VideoReportAdapter videoReportAdapter;

    /**
     * Backing list shared with the adapter. initData refills this same instance in place so the
     * adapter sees the change, and reportData indexes into it by the clicked position.
     */
    private List<VideoReportListBean.ReportBean> reportBeanList;

    private HomePresenter presenter;

    private String text = "";

    /**
     * Pid of the reported target, read from the "user_pid" extra and sent as toPid.
     */
    private String toPid = "";

    private String reportType = "";

    private LoadDataView loadDataView;

    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        toPid = getIntent().getStringExtra("user_pid");
        reportType = getIntent().getStringExtra("report_type");

        // The same value is sent unchanged as toType in reportData, so the title and the request
        // type both follow this one extra.
        if (reportType.equals("1")) { //举报视频
            toolBar.getTvTitle().setText("视频举报");
        } else {//举报用户
            toolBar.getTvTitle().setText("用户举报");
        }

        reportBeanList = new ArrayList<>();

        rvReport.setLayoutManager(new LinearLayoutManager(this));
        videoReportAdapter = new VideoReportAdapter(reportBeanList);
        rvReport.setAdapter(videoReportAdapter);

        videoReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A new EditText is made for each tap, so text typed for one reason does not carry
                // into the next dialog.
                EditText editText = new EditText(VideoReportActivity.this);
                DialogUtils.showEditDialog(VideoReportActivity.this, "请输入举报内容", editText, new DialogUtils.GetEditContent() {
                    @Override
                    public void callBackContent(String content) {
                        reportData(content,position);
                    }
                });
            }
        });

    }


    private void reportData(String content,int position) {

        // Empty content gets a toast and sends no request. The text is not trimmed here, so
        // whitespace-only input passes this check.
        if (content.equals("")) {
            ToastUtils.showShort(this, "请输入举报内容");
        } else {
            // The dialog is created on the first report and reused for later ones.
            if (progressDialog == null) {
                progressDialog = new LSProgressDialog(this);
            }
            progressDialog.show();

            // Request fields are the current user's pid and token from the application singleton,
            // the target type and pid from the intent, the pid of the chosen reason, and the typed
            // text.
            Map<String, String> map = new HashMap<>();

            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
            map.put("toType",reportType);
            map.put("toPid",toPid);
            map.put("reportTypePid",reportBeanList.get(position).pid);
            map.put("reportContent",content);
            presenter.getVideoReport(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // On success the result's toString is shown and the screen closes. The failure
                    // paths keep the screen open so the user can pick a reason and try again.
                    ToastUtils.showShort(VideoReportActivity.this,object.toString());
                    finish();
                }

                @Override
                public void getDataOnFailure(String failureError) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ToastUtils.showShort(VideoReportActivity.this,failureError);
                }

                @Override
                public void onNetworkFailure(String failureError) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ToastUtils.showShort(VideoReportActivity.this,failureError);
                }

                @Override
                public void onLoginInvalid(String invalidError) {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    // An invalid login is handed to the base class's showLoginOther instead of
                    // showing the error text.
                    showLoginOther();
                }
            });

        }
    }

    @Override
    protected void initData() {

        loadDataView.changeStatusView(ViewStatus.START);

        presenter = new HomePresenter();

        presenter.getVideoReportList(new VideoReportIView() {
            @Override
            public void getReportListOnSuccess(VideoReportListBean videoReportListBean) {

                // A null bean or an empty reason list shows the empty state. Otherwise the list is
                // replaced rather than appended, so a retry through the error listener does not
                // duplicate reasons.
                if (videoReportListBean != null && videoReportListBean.reportTypeList.size() > 0) {
                    reportBeanList.clear();
                    reportBeanList.addAll(videoReportListBean.reportTypeList);
                    videoReportAdapter.notifyDataSetChanged();

                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getReportListOnFailure(String failureError) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(VideoReportActivity.this,failureError);
            }

            @Override
            public void onNetworkFailure(String failureError) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(VideoReportActivity.this,failureError);
            }

            @Override
            public void onLoginInvalid(String invalidError) {

            }
        });
    }


    @Override
    protected ViewGroup loadDataViewLayout() {
        return rvReport;
    }


    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // Retrying from an error state reruns initData, which builds a new presenter and fetches
        // the reasons again.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen destroyed before initData assigned the presenter.
        if (presenter != null)
            presenter.destroy();
    }
}
