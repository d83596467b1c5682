/*
 * Registration screen: the user requests an SMS code for a phone number, then submits the phone,
 * password and code. getVerCode and goRegister each check their required fields, show a progress
 * dialog and call UserPresenter. They dismiss the dialog in the success, failure and
 * network-failure callbacks. A successful code request disables the code button and starts an
 * RxJava countdown kept in countSubscription, which onDestroy unsubscribes. A successful
 * registration returns the phone number under result code 1 and finishes.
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.etCode)
    EditText etCode;

    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    private UserPresenter userPresenter;
    private LSProgressDialog progressDialog;

    /**
     * Sent as the "type" field of the code request; nothing in this class changes it from 0.
     */
    private int type=0;

    /**
     * 倒计时
     */
    private long countTime=60;
    /**
     * Kept so onDestroy can stop the interval timer; until it is unsubscribed, the timer keeps
     * emitting and updating tvGetCode.
     */
    private Subscription countSubscription;

    @Override
    protected int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showStatusBar(Color.TRANSPARENT,true);
        userPresenter=new UserPresenter();
        progressDialog=new LSProgressDialog(this);
    }

    @OnClick({R.id.tvGetCode,R.id.layoutXieYi,R.id.tvRegister})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tvGetCode:
                getVerCode();
                break;
            case R.id.layoutXieYi:
                // Opens AgreementActivity with the extra type set to "1".
                startActivity(new Intent(this,AgreementActivity.class).putExtra("type","1"));
                break;
            case R.id.tvRegister:
                goRegister();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerCode() {
        // Only the phone field is checked here; requesting a code needs no password or code.
        String phone=etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            ToastUtils.showShort(this,"手机号不得为空");
            return;

        }

        if (progressDialog!=null){
            progressDialog.show();
        }

        Map<String,String > map=new HashMap<>();
        map.put("mobile",phone);
        map.put("type",String.valueOf(type));
        userPresenter.getVerCode(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg.toString());
                // The button is disabled before the countdown starts, so a new code cannot be
                // requested until onCompleted re-enables it.
                checkCountView(true);
                countDown();
            }

            @Override
            public void getDataOnFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg);
            }

            @Override
            public void onLoginInvalid(String msg) {

            }
        });
    }

    /**
     * 注册
     */
    private void goRegister() {
        // All three fields are trimmed and must be non-empty, checked in the order phone,
        // password, code. The first empty field stops the request with a toast.
        String phone=etPhone.getText().toString().trim();
        String pwd=etPwd.getText().toString().trim();
        String code=etCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            ToastUtils.showShort(this,"手机号不得为空");
            return;
        }

        if (TextUtils.isEmpty(pwd)){
            ToastUtils.showShort(this,"密码不得为空");
            return;
        }

        if (TextUtils.isEmpty(code)){
            ToastUtils.showShort(this,"验证码不得为空");
            return;
        }

        if (progressDialog!=null){
            progressDialog.show();
        }

        Map<String,String > map=new HashMap<>();
        map.put("mobile",phone);
        map.put("password",pwd);
        map.put("smsCode",code);
        userPresenter.getRegister(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg.toString());
                Intent intent=new Intent();
                // The caller receives the registered number under "phone_number".
                intent.putExtra("phone_number",phone);
                setResult(1,intent);
                finish();
            }

            @Override
            public void getDataOnFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

                ToastUtils.showShort(RegisterActivity.this,msg);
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
        // countSubscription stays null if no code was ever sent successfully, hence the check.
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
    }

    /**
     * 切换控件状态
     */
    private void checkCountView(boolean running){
        // running=true disables the button and gives it the grey style. false restores the enabled
        // style and the original label, which the countdown had overwritten.
        if (running){
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
            tvGetCode.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_login_button_gray_bg));
        }else{
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
            tvGetCode.setTextColor(ContextCompat.getColor(this,R.color.color_white));
            tvGetCode.setBackground(ContextCompat.getDrawable(this,R.drawable.shape_login_button_bg));
        }
    }

    /**
     * 倒计时
     */
    private void countDown(){
        // interval(0, 1s) fires at once and then every second. With countTime 60, take(61) stops
        // after the 61st tick, and map turns tick n into 60 - n. Ticks 0 to 60 therefore show 60,
        // 59 … 0 over about 60 seconds. Timing runs on the computation scheduler, and values
        // arrive on the main thread, where the views are touched.
        countSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take((int) (countTime+1)).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return (countTime - aLong);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion after the final tick restores the button's enabled state and
                        // original text.
                        checkCountView(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvGetCode.setText(aLong+"秒后重新获取");
                    }
                });
    }

}
