/*
 * Lets a user pay a shop's bill online. It loads the shop's coupons and payment rule, then
 * recomputes the payable amount as the user types a spend, types an amount exempt from discount,
 * or picks a coupon. The amount then goes to a payment web page. initView wires the toolbar, the
 * coupon list and two text watchers, and initData fetches data into setData. The watchers and the
 * coupon callback feed computerData, which writes payMoney; onViewClick checks payMoney before
 * startPay, and onActivityResult reports the outcome and closes the page.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.LineBuyIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.LinBuyCouponAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.LineBuyBean;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.presenter.MallPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LineBuyPopup;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线上买单页面
 */

public class LineBuyActivity extends BaseActivity {
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.toolBar)
    BKToolbar toolbar;
    @BindView(R.id.rvCoupon)
    RecyclerView rvCoupon;
    /**
     * Taken from the "shop_id" intent extra in initView and sent as shopPid in both the data
     * request and the payment; it becomes null if that extra is absent.
     */
    private String shopId = "";
    private LinBuyCouponAdapter couponAdapter;
    private LineBuyPopup lineBuyPopup;
    /**
     * Same list instance the adapter displays, so setData only appends to it and then notifies the
     * adapter.
     */
    private List<LineBuyBean.CouponListBean> couponListBeans;
    private MallPresenter mallPresenter;
    private LoadDataView loadDataView;
    /**
     * Rule text stored by setData and shown by showRulePop.
     */
    private String lineBuyText = "";
    /**
     * Null until the user picks a coupon and never set back to null in this class, so once chosen
     * it steers every later recomputation.
     */
    private LineBuyBean.CouponListBean couponBean;
    /**
     * Amount to pay, written by the spend watcher and computerData and read by onViewClick and
     * startPay; it stays 0 until something is typed.
     */
    private double payMoney = 0.00;
    @BindView(R.id.etConsumeAmount)
    EditText etConsumeAmount;
    @BindView(R.id.etNoDiscountAmount)
    EditText etNoDiscountAmount;
    @BindView(R.id.tvConsumeAmount)
    TextView tvConsumeAmount;
    @BindView(R.id.tvReserveAmount)
    TextView tvReserveAmount;
    @BindView(R.id.tvPayAmount)
    TextView tvPayAmount;
    @BindView(R.id.tvDiscountAmount)
    TextView tvDiscountAmount;


    @Override
    protected int layoutId() {
        return R.layout.activity_line_buy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shopId = getIntent().getStringExtra("shop_id");
        mallPresenter = new MallPresenter();
        toolbar.getBtnLeft().setOnClickListener(view -> finish());
        toolbar.getTvRight().setOnClickListener(view -> showRulePop());
        // The rule button starts hidden; setData shows it only when a non-empty rule arrives.
        toolbar.getTvRight().setVisibility(View.GONE);
        couponListBeans = new ArrayList<>();
        rvCoupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new LinBuyCouponAdapter(couponListBeans);
        rvCoupon.setAdapter(couponAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_data_empty, null);
        ((TextView) emptyView.findViewById(R.id.dataEmptyTv)).setText("暂无可用优惠券");
        couponAdapter.setEmptyView(emptyView);
        // Picking a coupon recomputes at once, even with no spend typed, in which case the spend
        // is read as 0.
        couponAdapter.setGetCouponListener(new LinBuyCouponAdapter.GetCouponListener() {
            @Override
            public void getCouponCallback(int position) {
                couponBean = couponListBeans.get(position);
                computerData();
            }
        });

        etConsumeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Without a coupon there is nothing to deduct, so consume, pay and payMoney all
                // take the typed text. Clearing the field, with or without a coupon, sets them
                // to 0.
                if (couponBean == null && !TextUtils.isEmpty(charSequence)) {
                    String money = charSequence.toString();
                    tvConsumeAmount.setText(money);
                    tvPayAmount.setText(money);
                    // The leading 0 reads a lone decimal point as 0.
                    payMoney = Double.parseDouble("0" + money);
                } else if (TextUtils.isEmpty(charSequence)) {
                    tvConsumeAmount.setText("0");
                    tvPayAmount.setText("0");
                    tvDiscountAmount.setText("0");
                    payMoney = 0.00;
                } else {
                    computerData();
                }
                // Tells the adapter on every change whether the spend field is now empty.
                couponAdapter.priseIsEmpty(TextUtils.isEmpty(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etNoDiscountAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recomputes only when a consume amount and a coupon are present; clearing this
                // field recomputes without the excluded part.
                if (TextUtils.isEmpty(etConsumeAmount.getText().toString().trim())) {
                    return;
                }
                if (couponBean == null) {
                    return;
                }
                computerData();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 计算数据
     */
    private void computerData() {
        // Parsed outside the try, so only failures inside the coupon branch reach the toast below.
        // The leading 0 reads an empty field or a lone decimal point as 0.
        double consumeAmount = Double.parseDouble("0" + etConsumeAmount.getText().toString().trim());
        // Starts as the amount typed in etNoDiscountAmount and is then grown by each coupon branch
        // into the total that is copied into payMoney.
        double discountAmount = 0.00;
        if (!TextUtils.isEmpty(etNoDiscountAmount.getText().toString().trim())) {
            discountAmount = Double.parseDouble("0" + etNoDiscountAmount.getText().toString().trim());
        }
        try {
            tvConsumeAmount.setText(consumeAmount + " 元");
            // tips is shown as the reserve amount, and for discount and deduction coupons it is
            // also taken off the discountable base.
            tvReserveAmount.setText(couponBean.tips + " 元");
            // A template_type other than 1, 2 or 3 matches no case and leaves payMoney at its
            // previous value.
            switch (couponBean.template_type) {
                case 1://代金券
                    //优惠金额
                    tvDiscountAmount.setText("-" + couponBean.free_amount + " 元");
                    // Voucher: pay is the excluded part plus (spend - excluded - free_amount),
                    // which equals spend - free_amount. For example, spend 100, excluded 20 and
                    // free_amount 30 give 50 here, so pay is 70.
                    double daiJinQuanV = ((consumeAmount - discountAmount) - couponBean.free_amount);
                    // When the voucher exceeds the discountable part, only the excluded part is
                    // paid, with 0.01 as the floor if nothing was excluded. Spend 20, excluded 0
                    // and free_amount 30 give 0.01, which passes the check in onViewClick.
                    if (daiJinQuanV < 0) {
                        if (discountAmount == 0.00) {
                            discountAmount = 0.01;
                        }
                    } else {
                        discountAmount += daiJinQuanV;
                    }
                    payMoney = discountAmount;
                    break;
                case 2://折扣券

                    // Discount coupon: the base is spend - excluded - tips, and the saving shown
                    // is base times (1 - discount_value). Spend 100, excluded 20, tips 0 and
                    // discount_value 0.8 give 80 times 0.2 = 16.
                    double zhekou = (consumeAmount - discountAmount - couponBean.tips) * (1 - couponBean.discount_value);
                    tvDiscountAmount.setText(zhekou < 0 ? "-0.00" : "-" + new DecimalFormat("#.##").format(zhekou) + " 元");

                    // Pay is excluded plus base times discount_value, here 20 + 64 = 84. A
                    // negative base adds nothing, so pay is just the excluded part, or 0 if none
                    // was typed, which the buy button then rejects.
                    double zheKouQuanV = (consumeAmount - discountAmount - couponBean.tips) * couponBean.discount_value;
                    if (zheKouQuanV < 0) {

                    } else {
                        discountAmount += zheKouQuanV;
                    }
                    payMoney = discountAmount;
                    break;
                case 3://抵扣券
                    //优惠金额
                    tvDiscountAmount.setText("-" + couponBean.deductible_amount + "元");
                    // Deduction coupon: works like the voucher but also takes tips off. Spend 100,
                    // excluded 0, tips 10 and deductible_amount 20 give pay 70; a negative result
                    // falls back to the excluded part or 0.01.
                    double diKouQuan = (consumeAmount - discountAmount - couponBean.tips) - couponBean.deductible_amount;
                    if (diKouQuan < 0) {
                        if (discountAmount == 0.00) {
                            discountAmount = 0.01;
                        }
                    } else {
                        discountAmount += diKouQuan;
                    }
                    payMoney = discountAmount;
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(LineBuyActivity.this, "计算金额异常，请稍后再试");
        }

        // Shows at most two decimals and drops trailing zeros, so 84.0 shows as 84 and 0.01 as
        // 0.01.
        tvPayAmount.setText(new DecimalFormat("#.##").format(payMoney) + "元");
    }

    @OnClick(R.id.tvBuy)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvBuy:
                // Zero or less is refused; the 0.01 floor in computerData is what lets a fully
                // covered bill through.
                if (payMoney <= 0.00) {
                    ToastUtils.showShort(LineBuyActivity.this, "实付金额不得小于0");
                } else {
                    startPay();
                }
                break;
        }
    }

    /**
     * 支付
     */
    private void startPay() {
        PayBean payBean = new PayBean();
        payBean.userPid = HJApplication.getInstance().getUserPid();
        payBean.shopPid = shopId;
        payBean.description = "线上买单";
        payBean.mobileTerminal = "android";
        payBean.payType = "3";
        // Formatted the same way as the displayed total, so the amount sent matches what the user
        // saw.
        payBean.total = new DecimalFormat("#.##").format(payMoney);
        // An empty couponSubscribeId marks a payment made without a coupon.
        if (couponBean == null) {
            payBean.couponSubscribeId = "";
        } else {
            payBean.couponSubscribeId = couponBean.coupon_subscribe_id + "";
        }
        // Request code 1; the outcome comes back through onActivityResult.
        startActivityForResult(new Intent(LineBuyActivity.this, PayWebViewActivity.class).putExtra("pay_bean", payBean), 1);
    }

    @Override
    protected void initData() {
        // loadDataView must already have been set by getLoadView, because it is used here before
        // the request is made.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("shopPid", shopId);
        mallPresenter.getLineBuy(map, new LineBuyIView() {
            @Override
            public void getLineBuyOnSuccess(LineBuyBean lineBuyBean) {
                // A null body counts as empty data rather than as a failure.
                if (lineBuyBean != null) {
                    setData(lineBuyBean);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getLineBuyOnFailure(String msg) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(LineBuyActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(LineBuyActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(LineBuyActivity.this, message);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param lineBuyBean
     */
    private void setData(LineBuyBean lineBuyBean) {
        // Coupons are appended to the list the adapter shows, not swapped in, so the adapter keeps
        // its reference.
        if (lineBuyBean.couponList != null && lineBuyBean.couponList.size() > 0) {
            couponListBeans.addAll(lineBuyBean.couponList);
            couponAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(lineBuyBean.linePayRule)) {
            lineBuyText = lineBuyBean.linePayRule;
            toolbar.getTvRight().setVisibility(View.VISIBLE);
        }
    }

    private void showRulePop() {
        // Created once and reused; the text is set on every open so it shows the latest rule.
        if (lineBuyPopup == null) {
            lineBuyPopup = new LineBuyPopup(this);
            lineBuyPopup.setPopupGravity(Gravity.CENTER);
        }
        lineBuyPopup.setTxtData(lineBuyText);
        lineBuyPopup.showPopupWindow();
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // The error view's retry runs the whole load again.
        loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. A missing payStatus defaults to 1 and reads as failure;
        // only 0 means success.
        if (resultCode == 1) {
            int payStatus = data.getIntExtra("payStatus", 1);
            DialogUtils.onlyConfirmDialog(this, payStatus == 0 ? "支付成功！" : "支付失败！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming the dialog closes this page whichever outcome was shown.
                    finish();
                }
            });
        }
    }
}
