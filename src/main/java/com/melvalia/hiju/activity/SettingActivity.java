/*
 * Settings screen that sends taps on its rows to other screens and performs sign-out. onViewClick
 * dispatches by view id: most rows start an activity, three rows share AgreementActivity and
 * differ only in the type extra, and the sign-out row calls signOut. signOut posts the user pid,
 * token and device id through UserPresenter. On success it clears the stored preferences,
 * broadcasts exit_app over EventBus, logs out of JMessage if a user is signed in there, and
 * restarts at SplashActivity with login_out set.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DeviceIdUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {
    private UserPresenter userPresenter;
    /**
     * Created on the first sign-out and reused afterwards. Every callback of the request dismisses
     * it.
     */
    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userPresenter = new UserPresenter();
    }

    /**
     * Each listed id must exist in activity_setting. The toolbar itself is among them and acts as
     * a back button.
     */
    @OnClick({R.id.toolBar, R.id.layoutModifyPhone, R.id.layoutModifyPwd,
            R.id.layoutAboutUs, R.id.tvFeedBack, R.id.layoutHelp,
            R.id.layoutAgreement, R.id.layoutShopApply, R.id.tvSignOut})
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.toolBar:
                finish();
                break;
            case R.id.layoutModifyPhone:
                intent = new Intent(this, ModifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutModifyPwd:
                intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutAboutUs:
                intent = new Intent(this, AgreementActivity.class);
                // The type extra tells AgreementActivity which content to show: 4 for this row, 3
                // for help, 2 for the agreement.
                intent.putExtra("type", "4");
                startActivity(intent);
                break;

            case R.id.tvFeedBack:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.layoutHelp:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;

            case R.id.layoutAgreement:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;

            case R.id.layoutShopApply:
                intent = new Intent(this, ShopApplyActivity.class);
                startActivity(intent);
                break;

            case R.id.tvSignOut:
                signOut();
                break;
        }
    }


    private void signOut() {
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(this);
        }
        // Shown before the request starts. Each of the four callbacks below dismisses it.
        progressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("deviceId", DeviceIdUtil.getDeviceId(this));
        userPresenter.getUserExit(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Shows the text of the success object before local state is torn down.
                ToastUtils.showShort(SettingActivity.this, object.toString());
                // Stored values are wiped first, ahead of the exit_app event and the restart.
                SPTool.clearAllValue(SettingActivity.this);
                // Posts the string s under the tag exit_app, so subscribers registered for that
                // tag receive it.
                EventBus.getDefault().post("s", "exit_app");
                UserInfo myInfo = JMessageClient.getMyInfo();
                // JMessage logout runs only when getMyInfo reports a logged-in user.
                if (myInfo != null) {
                    JMessageClient.logout();
                }
                // Launches the splash screen with login_out set to true, and this settings screen
                // then finishes.
                startActivity(new Intent(SettingActivity.this, SplashActivity.class)
                        .putExtra("login_out", true));
                finish();
            }

            @Override
            public void getDataOnFailure(String err) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(SettingActivity.this, err);
            }

            @Override
            public void onNetworkFailure(String err) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(SettingActivity.this, err);
            }

            // The dialog is dismissed first, then showLoginOther runs. No toast is shown, unlike
            // the other failures.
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
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }
}
