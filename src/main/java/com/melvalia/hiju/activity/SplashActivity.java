package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.melvalia.hiju.MainActivity;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.constatns.AppContacts;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.UserSecrecyPopup;

/**
 * 启动页: the first run asks for the service agreement and privacy policy; later runs, and the
 * restart after logout, go straight to the main screen.
 */
public class SplashActivity extends BaseActivity {

    private UserSecrecyPopup secrecyPopup;

    @Override
    protected int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Logout clears every stored value, the agreement too; it was given before, so keep it.
        if (getIntent().getBooleanExtra("login_out", false)) {
            SPTool.setBooleanValue(AppContacts.KEY_FIRST_OPEN, true);
        }
        if (SPTool.getBooleanValue(AppContacts.KEY_FIRST_OPEN, false)) {
            toMain();
            return;
        }
        secrecyPopup = new UserSecrecyPopup(this);
        secrecyPopup.setOutSideDismiss(false);
        secrecyPopup.setPopCallListener(new UserSecrecyPopup.OnPopCallListener() {
            @Override
            public void getAgreeBack() {
                SPTool.setBooleanValue(AppContacts.KEY_FIRST_OPEN, true);
                secrecyPopup.dismiss();
                toMain();
            }

            @Override
            public void getSecrecyPolicyBack() {
                startActivity(new Intent(SplashActivity.this, AgreementActivity.class).putExtra("type", "2"));
            }

            @Override
            public void getServiceAgreementBack() {
                startActivity(new Intent(SplashActivity.this, AgreementActivity.class).putExtra("type", "1"));
            }
        });
        // a popup needs the window attached, so it is shown once the decor view is up
        getWindow().getDecorView().post(() -> {
            if (!isFinishing()) {
                secrecyPopup.showPopupWindow();
            }
        });
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
