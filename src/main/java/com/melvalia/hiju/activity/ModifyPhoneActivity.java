/*
 * Lets the user change the account's phone number by entering the current phone, the password, a
 * new phone and an SMS code. The get-code button sends the new number to UserPresenter.getVerCode,
 * and on success checkCountView(true) disables the button while countDown runs a 60-second RxJava
 * countdown on it. When the countdown completes, checkCountView(false) restores the button. The
 * submit button sends the password, new number and code to UserPresenter.getModifyPwd with type 2,
 * and closes the screen on success. countSubscription links countDown to onDestroy, which stops a
 * countdown still running when the screen is destroyed.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * describe  修改手机号
 */

public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPwd)
    EditText etPwd;

    /**
     * New number: used both for the verification-code request in getVerCode and as newMobile on
     * submit.
     */
    @BindView(R.id.tvNewPhone)
    EditText tvNewPhone;
    @BindView(R.id.etCode)
    TextView etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    /**
     * The submit button is bound to the view id tvNext.
     */
    @BindView(R.id.tvNext)
    TextView tvSubmit;

    /**
     * Shown before each request and dismissed in the request callbacks.
     */
    private LSProgressDialog progressDialog;
    private UserPresenter userPresenter;
    /**
     * Countdown start in seconds; countDown emits countTime+1 values, from countTime down to 0.
     */
    private long countTime = 60;
    /**
     * Kept so onDestroy can unsubscribe; each countDown call replaces it.
     */
    private Subscription countSubscription;

    @Override
    protected int layoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dialog and presenter are created before the listeners below, whose handlers use both.
        progressDialog = new LSProgressDialog(this);
        userPresenter = new UserPresenter();
        toolBar.getBtnLeft().setOnClickListener((view -> finish()));

        tvSubmit.setOnClickListener((view)->{
            String phone = etPhone.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            String newPhone = tvNewPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();

            // Fields are checked in screen order, and only the first empty one is reported, so at
            // most one toast per tap.
            if(TextUtils.isEmpty(phone)){
                ToastUtils.showShort(this,"请输入手机号");
            }else if(TextUtils.isEmpty(pwd)){
                ToastUtils.showShort(this,"请输入密码");
            }else if(TextUtils.isEmpty(newPhone)){
                ToastUtils.showShort(this,"请输入新手机号");
            }else if(TextUtils.isEmpty(code)){
                ToastUtils.showShort(this,"请输入验证码");
            }else {
                if(progressDialog!=null){
                    progressDialog.show();
                }
                // Session values userPid and userToken come from the application singleton and go
                // with the form values.
                Map<String,String> map = new HashMap<>();
                map.put("userPid",HJApplication.getInstance().getUserPid());
                map.put("userToken",HJApplication.getInstance().getToken());
                map.put("password",pwd);
                map.put("newMobile",newPhone);
                map.put("smsCode",code);
                // The same presenter method serves the password screen, which passes 1; this
                // screen passes 2 along with newMobile and smsCode.
                userPresenter.getModifyPwd(map, 2, new GeneralIView() {
                    @Override
                    public void getDataOnSuccess(Object object) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        // The server's success message is shown through object.toString() before
                        // the screen closes.
                        ToastUtils.showShort(ModifyPhoneActivity.this,object.toString());
                        finish();
                    }

                    @Override
                    public void getDataOnFailure(String msg) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(ModifyPhoneActivity.this,msg);

                    }

                    @Override
                    public void onNetworkFailure(String message) {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(ModifyPhoneActivity.this,message);

                    }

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

        tvGetCode.setOnClickListener((view)->{
            getVerCode();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the code to the new number (tvNewPhone), not to the current one in etPhone.
     */
    private void getVerCode(){
        String phone = tvNewPhone.getText().toString().trim();

        if(TextUtils.isEmpty(phone)){
            ToastUtils.showShort(this,"手机号不得为空");
        }else {
            if(progressDialog!=null){
                progressDialog.show();
            }
            Map<String,String>map = new HashMap<>();
            map.put("mobile",phone);
            // Type "2" is sent as a string, the same number this screen passes to getModifyPwd.
            map.put("type","2");

            userPresenter.getVerCode(map, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                    ToastUtils.showShort(ModifyPhoneActivity.this,object.toString());
                    // The button is disabled before the countdown starts, so it cannot be tapped
                    // again until onCompleted re-enables it.
                    checkCountView(true);
                    countDown();
                }

                @Override
                public void getDataOnFailure(String msg) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(ModifyPhoneActivity.this,msg);

                }

                @Override
                public void onNetworkFailure(String message) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(ModifyPhoneActivity.this,message);
                }

                @Override
                public void onLoginInvalid(String failure) {

                }
            });
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    /**
     * Unsubscribing stops the interval, so no further ticks reach tvGetCode after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
    }

    /**
     * true disables the button and greys it for the countdown; false re-enables it, restores the
     * white text and normal background, and resets the label that onNext overwrote.
     */
    private void checkCountView(boolean check){
        if(check){
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this,R.color.color_333333));
            tvGetCode.setBackground(ContextCompat.getDrawable(ModifyPhoneActivity.this,R.drawable.shape_login_button_gray_bg));
        }else {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this,R.color.color_white));
            tvGetCode.setBackground(ContextCompat.getDrawable(ModifyPhoneActivity.this,R.drawable.shape_login_button_bg));

        }
    }

    /**
     * interval(0, 1s) emits 0, 1, 2, … starting at once; take(61) keeps 61 values, and map turns
     * each into 60 − n, so the label reads 60, 59, … 0 over 60 seconds before onCompleted fires.
     * Work runs on the computation scheduler, and observeOn moves the callbacks to the main
     * thread, where the views may be touched.
     */
    private void countDown(){
        countSubscription = Observable.interval(0,1, TimeUnit.SECONDS)
                .take((int) (countTime+1))//设置总的循环次数
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return countTime-aLong;
                    }
                }).subscribeOn(Schedulers.computation())//子线程
                .observeOn(AndroidSchedulers.mainThread())//UI线程
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        //倒计时完毕后执行的逻辑
                        checkCountView(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //改变界面逻辑
                        tvGetCode.setText(aLong+"秒后重新获取");
                    }
                });


    }


}
