/*
 * First step of password reset: the user enters a phone number, requests an SMS code and moves on
 * with both values. getVerCode sends the phone and a fixed type to UserPresenter. On success it
 * disables the code button through checkCountView and starts a once-a-second countdown that
 * re-enables the button when it ends. Next only checks that both fields are non-empty and forwards
 * them as "mobile" and "smsCode" extras to PwdSettingActivity. onDestroy releases the presenter
 * and stops any running countdown.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    private LSProgressDialog progressDialog;
    private UserPresenter userPresenter;
    /**
     * The countdown starts from this value; countDown takes countTime + 1 ticks, so the button
     * shows 60 down to 0.
     */
    private long countTime = 60;
    /**
     * Kept so onDestroy can unsubscribe, which stops the timer from updating tvGetCode after the
     * screen is gone.
     */
    private Subscription countSubscription;
    /**
     * Sent unchanged as the "type" field of every code request from this screen.
     */
    private int type = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatusBar(Color.TRANSPARENT, true);
        userPresenter = new UserPresenter();
        progressDialog = new LSProgressDialog(this);
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            finish();
        });

    }

    @OnClick({R.id.tvNext, R.id.tvGetCode})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                // The code is not checked against the server here; both trimmed values are passed
                // on to the next screen.
                String mobile = etPhone.getText().toString().trim();
                String smsCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)) {
                    ToastUtils.showShort(this, "手机号和验证码不得为空");
                } else {
                    startActivity(new Intent(this, PwdSettingActivity.class).putExtra("mobile", mobile).putExtra("smsCode", smsCode));
                }
                break;
            case R.id.tvGetCode:
                getVerCode();
                break;
        }
    }

    private void getVerCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "手机号不得为空");
        } else {
            // Unlike the fields in FootPrintDetailActivity, the dialog is created up front in
            // initView, so it is normally non-null here.
            if (progressDialog != null) {
                progressDialog.show();
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("type", String.valueOf(type));
            userPresenter.getVerCode(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The success payload is shown to the user through its toString().
                    ToastUtils.showShort(ForgetPwdActivity.this, object.toString());
                    // The button is disabled before the countdown starts, so it cannot be tapped
                    // again to start a second timer while one is running.
                    checkCountView(true);
                    countDown();
                }

                @Override
                public void getDataOnFailure(String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(ForgetPwdActivity.this, msg);
                }

                @Override
                public void onNetworkFailure(String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(ForgetPwdActivity.this, msg);
                }

                // A login-invalid result is ignored: the dialog stays shown and no message
                // appears.
                @Override
                public void onLoginInvalid(String msg) {
                }
            });
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.destroy();
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
    }

    /**
     * 检查获取验证码状态
     *
     * @param isStart
     */
    private void checkCountView(boolean isStart) {
        // true greys out and disables the button without changing its text, because onNext writes
        // the remaining seconds. false re-enables it and restores the "get code" label and
        // white-on-colour style.
        if (isStart) {
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvGetCode.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_login_button_gray_bg));
        } else {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            tvGetCode.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_login_button_bg));
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // interval emits 0, 1, 2... starting at once, and map turns each tick n into countTime -
        // n. With countTime 60 that gives 60, 59, ..., 0, and take(61) stops right after 0 so
        // onCompleted re-enables the button about 60 seconds after the code request succeeds.
        countSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take((int) (countTime + 1))
                .map(aLong -> countTime - aLong)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        checkCountView(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only prints the stack trace; checkCountView(false) is not
                        // called, so the button stays disabled.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Shows the remaining seconds followed by a "retry after" suffix.
                        tvGetCode.setText(aLong + "秒后重新获取");
                    }
                });
    }
}
