/*
 * Shows one coupon fetched by the coupon_id extra and lets the user exchange it, optionally
 * reserve a time and party size, and pay through PayWebViewActivity. initData loads the coupon,
 * and setData stores it in couponBean. The click handler, the checkbox listener and the later
 * callbacks all read couponBean, so they depend on a successful load. Submitting goes through a
 * confirm dialog to startPay, which does the exchange, and then to toEvaluation, which makes the
 * reservation when the reservation box is checked. Birthday coupons (templateType 1) and other
 * coupons reach the payment page at different steps, and onActivityResult reads the payment
 * outcome to either reserve or close the activity.
 */
package com.melvalia.hiju.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.CouponExchangeIView;
import com.melvalia.hiju.IView.CouponInfoIView;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.CouponExchangeBean;
import com.melvalia.hiju.bean.CouponInfoBean;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DateUtils;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CouponDetailActivity extends BaseActivity{


    /**
     * Handles the date field, the person-count field and the submit button. Touching either
     * reservation field checks checkEvaluation, which also switches the submit label through the
     * listener set in initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick({R.id.tvDateLayout,R.id.tvPersonNum,R.id.layoutSubmit})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.tvDateLayout:
                checkEvaluation.setChecked(true);
                // The picker runs from the current moment to one year later. The type flags show
                // year through minute and hide seconds.
                Calendar selectedDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR,1);
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The chosen date is formatted as yyyy-MM-dd HH:mm and written into the
                        // date field; toEvaluation later sends that text as subscribeTime.
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String newTime = format.format(date);
                        LogUtils.show(" 选择时间",newTime);
                        tvDateLayout.setText(newTime);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setRangDate(selectedDate,endDate)//设置选中时间起始和结束范围
                        .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setLabel("年","月","日","时","分",null)
                        .build();
                pvTime.show();
                break;
            case R.id.tvPersonNum:
                checkEvaluation.setChecked(true);
                // Fixed party sizes; the dialog's index picks one, e.g. which = 2 writes "6" into
                // the field.
                String[] person = new String[]{"2","4","6","8","10"};
                DialogUtils.listDiaLog(CouponDetailActivity.this, person, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.show("人数",person[which] +"人");
                        tvPersonNum.setText(person[which]);
                    }
                });
                break;
            case R.id.layoutSubmit:
                // Submitting needs a logged-in user; isLogin is inherited from BaseActivity.
                if (!isLogin()){
                    ToastUtils.showShort(CouponDetailActivity.this,"请先登录");
                    return;
                }
                // A coupon the user already owns skips the exchange. Both reservation fields must
                // be filled, and then the reservation is made with the exchange_id taken from the
                // intent.
                if (isMyCoupon){
                    String personNum = tvPersonNum.getText().toString().trim();
                    String dateLayout = tvDateLayout.getText().toString().trim();
                    if (TextUtils.isEmpty(dateLayout)||TextUtils.isEmpty(personNum)){
                        ToastUtils.showShort(CouponDetailActivity.this,"预约信息不得为空");
                        return;
                    }
                    toEvaluation(exchangeId);
                    return;
                }
                // For a new exchange the two fields are checked only when a reservation is
                // requested. An unchecked box goes straight to the confirm dialog even if the
                // fields are empty.
                if (checkEvaluation.isChecked()){
                    String personNum = tvPersonNum.getText().toString().trim();
                    String dateLayout = tvDateLayout.getText().toString().trim();
                    if (TextUtils.isEmpty(dateLayout)||TextUtils.isEmpty(personNum)){
                        ToastUtils.showShort(CouponDetailActivity.this,"预约信息不得为空");
                        return;
                    }
                }
                String title = "";
                // The confirmation text depends on the type. Non-birthday coupons quote
                // exchangHour, so a value of 3 asks to use 3 hours of time.
                if (couponBean.templateType == 1){
                    title = "确定兑换此生日免单券吗？";
                }else {
                    title = "确定使用"+couponBean.exchangHour+"小时时长兑换此优惠券吗？";
                }
                DialogUtils.generalDialog(CouponDetailActivity.this, title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPay();
                    }
                });

                break;
        }
    }

    /**
     * Exchanges the coupon for the logged-in user. The progress dialog is shown here, and each
     * callback path dismisses it except a successful exchange with a reservation. That path leaves
     * it showing until the callbacks in toEvaluation close it.
     */
    private void startPay(){

        if (progressDialog!=null){
            progressDialog.show();
        }
        Map<String,String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("couponPid",couponId);
        // templateType is passed to the presenter along with the request map.
        mallPresenter.getCouponExchange(map, couponBean.templateType, new CouponExchangeIView() {
            @Override
            public void getExchangeOnSucess(CouponExchangeBean exchangeBean) {
                // Reserves against the exchange id from this response, not the one from the
                // intent. Without a reservation the activity closes after a success toast.
                if (checkEvaluation.isChecked()){
                    toEvaluation(exchangeBean.exchangeId);
                }else {
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    LogUtils.show("优惠券","其他券兑换成功");
                    ToastUtils.showShort(CouponDetailActivity.this,"兑换成功");
                    finish();

                }

            }

            // Birthday coupons come back through this callback and need payment. A PayBean with
            // payType "1" and exchangeAmount as the total is sent to PayWebViewActivity with
            // request code 1, and the outcome arrives in onActivityResult.
            @Override
            public void getExChangeIsBirthdayCoupon(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                if (couponBean.templateType ==1){
                    PayBean bean = new PayBean();
                    bean.userPid = HJApplication.getInstance().getUserPid();
                    bean.couponId = couponId;
                    bean.description = couponBean.couponName;
                    bean.mobileTerminal = "android";
                    bean.paymentPlatform = "0";
                    bean.payType = "1";
                    bean.total = String.valueOf(couponBean.exchangeAmount);
                    startActivityForResult(new Intent(CouponDetailActivity.this, PayWebViewActivity.class)
                            .putExtra("pay_bean", bean),1);
                }else {
                    // Any other type reaching this callback only shows an error toast and stays on
                    // the page.
                    ToastUtils.showShort(CouponDetailActivity.this,"生日券状态有误");
                }

            }

            @Override
            public void getExchangeOnFailure(String msg) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(CouponDetailActivity.this,msg);

            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(CouponDetailActivity.this,message);

            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    /**
     * Reserves a time and party size against an exchange. The field texts are read once, when the
     * call starts, so the request and any PayBean built in the callback carry the same values even
     * if the fields are edited afterwards.
     */
    private void toEvaluation(final String exchangeId){
        final String subscribeTime = tvDateLayout.getText().toString();
        final String subscribeNum = tvPersonNum.getText().toString();
        Map<String,String> map = new HashMap<>();
        map.put("exchangeId",exchangeId);
        map.put("subscribeTime",subscribeTime);
        map.put("subscribeNum",subscribeNum);
        mallPresenter.getCouponEvaluation(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                // The server's reply object is shown to the user through toString.
                ToastUtils.showShort(CouponDetailActivity.this,object.toString());
                //生日券
                if (couponBean.templateType == 1){
                    // For birthday coupons the reservation ends here, with a confirmation whose
                    // button closes the activity.
                    DialogUtils.onlyConfirmDialog(CouponDetailActivity.this, "预约成功!可以在 我的预约 中查看。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          finish();
                        }
                    });
                }else {
                    //其他券
                    PayBean bean = new PayBean();
                    // Other coupons are paid after reserving: payType "2", howAmountTips as the
                    // total, and the exchange id, time and party size go to the payment page with
                    // request code 1.
                    bean.userPid = HJApplication.getInstance().getUserPid();
                    bean.couponId = couponId;
                    bean.description = couponBean.couponName;
                    bean.mobileTerminal = "android";
                    bean.paymentPlatform = "0";
                    bean.payType = "2";
                    bean.total = couponBean.howAmountTips;
                    bean.exchangeId = exchangeId;
                    bean.subscribeTime = subscribeTime;
                    bean.subscribeNum = subscribeNum;
                    startActivityForResult(new Intent(CouponDetailActivity.this, PayWebViewActivity.class)
                            .putExtra("pay_bean", bean),1);
                }

            }

            @Override
            public void getDataOnFailure(String message) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(CouponDetailActivity.this,message);

            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(CouponDetailActivity.this,message);
            }


            @Override
            public void onLoginInvalid(String message) {

            }
        });

    }

    /**
     * Created in initView, shown by startPay and dismissed by the exchange and reservation
     * callbacks.
     */
    private LSProgressDialog progressDialog;
    /**
     * Comes from the is_my_coupon extra; true switches setData and the submit button to the
     * reservation-only flow.
     */
    private boolean isMyCoupon = false;
    /**
     * Comes from the exchange_id extra; only the reservation-only flow uses it, and it is null
     * when the extra is absent.
     */
    private String exchangeId;
    private String couponId = "";
    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.imgType)
    ImageView imgCouponType;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.tvFnagShi)
    TextView tvFnagShi;
    @BindView(R.id.tvTiaoJian)
    TextView tvTiaoJian;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.tvPrise)
    TextView tvPrise;
    @BindView(R.id.tvFanWei)
    TextView tvFanWei;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvPersonNum)
    EditText tvPersonNum;
    @BindView(R.id.tvDateLayout)
    EditText tvDateLayout;
    @BindView(R.id.checkEvaluation)
    CheckBox checkEvaluation;
    private LoadDataView loadDataView;
    private MallPresenter mallPresenter;

    @BindView(R.id.layoutCoupon)
    LinearLayout layoutCoupon;

    @BindView(R.id.layoutPlayTime)
    LinearLayout  layoutPlayTime;

    /**
     * Set by setData. The checkbox listener, the submit handler and the exchange and reservation
     * callbacks read templateType and the amounts from it.
     */
    private CouponInfoBean.CouponIBean couponBean;
    @BindView(R.id.tvSubmit)
    TextView  tvSubmit;

    @BindView(R.id.tvTCouponName)
    TextView tvCouponName;
    @BindView(R.id.tvSummary)
    TextView  tvSummary;

    @Override
    protected int layoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        couponId = getIntent().getStringExtra("coupon_id");
        isMyCoupon = getIntent().getBooleanExtra("is_my_coupon",false);
        exchangeId = getIntent().getStringExtra("exchange_id");
        mallPresenter = new MallPresenter();
        progressDialog = new LSProgressDialog(this);

        // Keeps the submit label and the price in step with the reservation box. Non-birthday
        // coupons show howAmountTips only while the box is checked. couponBean is dereferenced
        // here, so this relies on setData having run before the box changes.
        checkEvaluation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                tvSubmit.setText(b?"立即预约":"立即兑换");
                if (couponBean.templateType !=1 ){
                    if (b){
                        tvPrise.setText("¥："+ couponBean.howAmountTips);
                    }else {
                        tvPrise.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String,String> map = new HashMap<>();
        map.put("couponPid",couponId);
        mallPresenter.getCouponInfo(map, new CouponInfoIView() {
            @Override
            public void getCouponInfoOnSuccess(CouponInfoBean couponInfoBean) {

                // A response without couponInfo shows the empty state instead of failure.
                if (couponInfoBean.couponInfo !=null){
                    setData(couponInfoBean.couponInfo);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);


                }else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);

                }

            }

            @Override
            public void getCouponInfoOnFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);

                ToastUtils.showShort(CouponDetailActivity.this,message);

            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);

                ToastUtils.showShort(CouponDetailActivity.this,message);

            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    /**
     * Fills the views from a loaded coupon and stores it in couponBean. A null or empty text field
     * leaves its view unchanged, and couponName fills both the toolbar title and the name view.
     */
    private void setData(CouponInfoBean.CouponIBean couponInfo) {

        if (!TextUtils.isEmpty(couponInfo.couponName)){
            toolBar.getTvTitle().setText(couponInfo.couponName);
        }
        if (!TextUtils.isEmpty(couponInfo.couponUse)){
            tvFnagShi.setText(couponInfo.couponUse);
        }

        if (!TextUtils.isEmpty(couponInfo.couponExchange)){
            tvTiaoJian.setText(couponInfo.couponExchange);
        }

        if (!TextUtils.isEmpty(couponInfo.couponDate)){
            tvDate.setText(couponInfo.couponDate);
        }

        if (!TextUtils.isEmpty(couponInfo.couponTime)){
            tvTime.setText(couponInfo.couponTime);
        }
        if (!TextUtils.isEmpty(couponInfo.useRules)){
            tvStatus.setText(couponInfo.useRules);
        }

        if (!TextUtils.isEmpty(couponInfo.couponName)){
            tvCouponName.setText(couponInfo.couponName);
        }

        couponBean = couponInfo;
        // Types 1, 2 and 3 choose the card background and icon; any other value keeps the layout's
        // defaults. Birthday coupons hide the play-time row and show exchangeAmount as the price.
        // Types 2 and 3 show exchangHour followed by the hour unit, e.g. 2 becomes "2小时".
        switch (couponInfo.templateType){
            case 1:
                layoutCoupon.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_birthday));
                imgCouponType.setImageResource(R.mipmap.icon_coupon_birthday);
                layoutPlayTime.setVisibility(View.GONE);
                tvPrise.setText("¥："+couponBean.exchangeAmount);
                break;
            case 2:
                layoutCoupon.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_discount));
                imgCouponType.setImageResource(R.mipmap.icon_coupon_discount);
                tvPlayTime.setText( couponInfo.exchangHour+"小时");
                break;
            case 3:
                layoutCoupon.setBackground(ContextCompat.getDrawable(this,R.mipmap.bg_coupon_deduction));
                imgCouponType.setImageResource(R.mipmap.icon_coupon_deduction);
                tvPlayTime.setText(couponInfo.exchangHour+"小时");
                break;
        }

        // Non-birthday coupons show howAmountTips; birthday coupons keep the exchangeAmount set
        // above.
        if (couponBean.templateType !=1){
            tvPrise.setText("¥："+couponBean.howAmountTips);
        }
        // The reservation-only flow hides the checkbox and the play-time row and shows
        // howAmountTips as the price, replacing exchangeAmount even for a birthday coupon.
        if (isMyCoupon){
            tvSubmit.setText("立即预约");
            checkEvaluation.setVisibility(View.GONE);
            tvPrise.setText("¥："+couponBean.howAmountTips);
            layoutPlayTime.setVisibility(View.GONE);
        }
        // Pre-fills the reservation time with the value from DateUtils.getTimeForNext.
        tvDateLayout.setText(DateUtils.getTimeForNext());

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
        // Retrying from the error view reloads the coupon from the START state.
        this.loadDataView.setErrorListner(view -> initData());

    }

    /**
     * Handles the payment page's result for both payment paths. Only resultCode 1 is acted on,
     * whatever the request code, and data is then dereferenced without a check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==1){
          // A missing payStatus counts as failure because the default is 1.
          int payStatus = data.getIntExtra("payStatus",1);//1 支付失败  0支付成功
          String exchangeId = data.getStringExtra("exchangeId");
          LogUtils.show("优惠券","支付回传:"+payStatus+exchangeId);

            if (payStatus == 0){
                // After a successful payment, a returned exchangeId together with a requested
                // reservation leads to toEvaluation. Otherwise the success dialog is shown, and
                // its button closes the activity.
                if (exchangeId!=null&&checkEvaluation.isChecked()){
                    toEvaluation(exchangeId);
                }else {
                    DialogUtils.onlyConfirmDialog(CouponDetailActivity.this, "预约成功，可以在 我的预约 中查看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }else {
                // Any non-zero status shows the failure dialog, whose button also closes the
                // activity.
                DialogUtils.onlyConfirmDialog(CouponDetailActivity.this, "预约失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                       finish();
                    }
                });
            }
        }
    }
}
