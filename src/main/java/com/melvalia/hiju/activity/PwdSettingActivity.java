/*
 * Final step of a password reset. The mobile number and SMS code arrive as intent extras, and the
 * user types the new password twice. submitNewPwd validates both fields before sending all three
 * values to UserPresenter.pwdSetting. Success shows the server message and closes the screen; a
 * failure or network error shows the message and leaves the form open for another try.
 */
package com.melvalia.hiju.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class PwdSettingActivity extends BaseActivity {
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.etPwdAgain)
    EditText etPwdAgain;

    private UserPresenter userPresenter;
    private LSProgressDialog progressDialog;

    /**
     * initView replaces these "" defaults with getStringExtra, which returns null when the extra
     * is absent.
     */
    private String mobile="";

    private String smsCode="";

    @Override
    protected int layoutId() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatusBar(Color.TRANSPARENT,true);
        userPresenter=new UserPresenter();
        progressDialog=new LSProgressDialog(this);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        mobile=getIntent().getStringExtra("mobile");
        smsCode=getIntent().getStringExtra("smsCode");
    }

    @OnClick(R.id.tvNext)
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tvNext:
                submitNewPwd();
                break;
        }
    }

    /**
     * 设置新密码
     */
    private void submitNewPwd() {
        // Both inputs are trimmed, so leading or trailing spaces are never part of the password
        // that is sent.
        String pwd=etPwd.getText().toString().trim();
        String pwdAgaain=etPwdAgain.getText().toString().trim();

        // Checks run in this order: empty password, empty confirmation, then mismatch. The first
        // failure shows a toast and nothing is sent.
        if (TextUtils.isEmpty(pwd)){
            ToastUtils.showShort(this,"密码不得为空");
            return;
        }

        if (TextUtils.isEmpty(pwdAgaain)){
            ToastUtils.showShort(this,"确认密码不得为空");
            return;
        }

        if (!pwd.equals(pwdAgaain)){
            ToastUtils.showShort(this,"两次密码不一致");
            return;
        }


        // The success, failure and network-failure callbacks each dismiss this dialog;
        // onLoginInvalid does nothing.
        if (progressDialog!=null){
            progressDialog.show();
        }

        Map<String,String> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("smsCode",smsCode);
        map.put("password",pwd);
        userPresenter.pwdSetting(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                // The success payload's toString becomes the toast text before the screen closes.
                ToastUtils.showShort(PwdSettingActivity.this,msg.toString());
                finish();
            }

            @Override
            public void getDataOnFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(PwdSettingActivity.this,msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(PwdSettingActivity.this,msg);
            }

            @Override
            public void onLoginInvalid(String msg) {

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
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.destroy();
    }
}
