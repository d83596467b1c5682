/*
 * Shows one agreement text fetched from the server. initView reads the "type" extra and builds the
 * presenter, then initData sends that type; on success it puts the returned title in the toolbar
 * and the HTML-rendered body in a scrollable text view. Failures and network errors only show a
 * toast.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melvalia.hiju.IView.AgreementIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.AgreementBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议相关
 */
public class AgreementActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.tvContent)
    TextView tvContent;

    private String type = "";
    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.actitivty_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null when the caller passes no "type" extra; it is sent unchanged in the request
        // map.
        type = getIntent().getStringExtra("type");

        userPresenter = new UserPresenter();
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        // Lets the TextView scroll its own content, since the body can be longer than the screen.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // Needs initView to have run first, because userPresenter is created there.
        userPresenter.getAgreementInfo(map, new AgreementIView() {
            @Override
            public void getAgreementInfoOnSucess(AgreementBean agreementBean) {
                toolBar.getTvTitle().setText(agreementBean.agreementInfo.title);
                //协议内容,需要按照html解析
                tvContent.setText(Html.fromHtml(agreementBean.agreementInfo.content));
            }

            @Override
            public void getAgreementInfoOnFailure(String msg) {
                ToastUtils.showShort(AgreementActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(AgreementActivity.this, message);
            }

            // An invalid login is ignored here: no toast and no navigation.
            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // No ViewGroup is supplied for a load-status view on this screen.
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
