/*
 * Lets the user change the password. Submit checks that the current and new password are both
 * filled, then sends them with the session's userPid and userToken to UserPresenter.getModifyPwd
 * with type 1. A progress dialog is shown until a callback arrives. Success shows the server's
 * message and closes the screen, failures show their message, and an invalid login hands off to
 * the base class's showLoginOther.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * describe 密码模块
 */

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.etNewPwd)
    EditText etNewPwd;

    @BindView(R.id.tvNext)
    TextView tvSubmit;

    /**
     * Created in initView; shown before the request and dismissed in every callback.
     */
    private LSProgressDialog progressDialog;
    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        progressDialog = new LSProgressDialog(this);
        userPresenter = new UserPresenter();
        toolBar.getBtnLeft().setOnClickListener((view -> finish()));

        tvSubmit.setOnClickListener((view)->{
            String pwd = etPwd.getText().toString().trim();
            String pwdNew = etNewPwd.getText().toString().trim();

            // Only the first empty field is reported; no request is sent until both are filled.
            if(TextUtils.isEmpty(pwd)){
                ToastUtils.showShort(this,"请输入密码");
            }else if(TextUtils.isEmpty(pwdNew)){
                ToastUtils.showShort(this,"请输入新密码");
            }else {
                if(progressDialog!=null){
                    progressDialog.show();
                }
                Map<String,String> map = new HashMap<>();
                map.put("userPid",HJApplication.getInstance().getUserPid());
                map.put("userToken",HJApplication.getInstance().getToken());
                map.put("password",pwd);
                map.put("newPassword",pwdNew);
                // Type 1 goes with the password and newPassword keys; the phone screen calls the
                // same method with type 2.
                userPresenter.getModifyPwd(map, 1, new GeneralIView() {
                    @Override
                    public void getDataOnSuccess(Object object) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        // The success message comes from object.toString(); finish then returns to
                        // the previous screen.
                        ToastUtils.showShort(ModifyPwdActivity.this,object.toString());
                        finish();

                    }

                    @Override
                    public void getDataOnFailure(String msg) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(ModifyPwdActivity.this,msg);
                    }

                    @Override
                    public void onNetworkFailure(String message) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(ModifyPwdActivity.this,message);
                    }

                    // The dialog is dismissed before showLoginOther so it does not stay over the
                    // screen.
                    @Override
                    public void onLoginInvalid(String failure) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        showLoginOther();
                    }
                });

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
}
