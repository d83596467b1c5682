/*
 * Runs a screen where the user picks one of up to three paid view-count options for a video and
 * pays for it. initData requests the video's info through HomePresenter, and only a non-null
 * result triggers getHiPayInfo, which fetches the option list. setData fills the views from both
 * replies and keeps a copy of the list. Clicks on an option call clearType, which highlights that
 * option and stores its price in tvPayPrise and its count in addLookNum. Submit sends those two
 * values in a PayBean to PayWebViewActivity, and onActivityResult shows the outcome and closes the
 * screen.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.HiPayIView;
import com.melvalia.hiju.IView.VideoInfoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.HipayBean;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.bean.VideoInfoBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.HiPlusPopup;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * tvPayPrise's text and addLookNum together form the current selection. Each selection path sets
 * both at once, so submit always pairs a price with its count.
 */
public class HiPlusActivity extends BaseActivity {


    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    /**
     * Set in getLoadView rather than initView. initData dereferences it at once, so getLoadView
     * has to run before initData.
     */
    private LoadDataView loadDataView;
    /**
     * Set only when the video info request succeeds with a non-null bean. setData and the submit
     * branch read videoInfo.videoInfo from it.
     */
    private VideoInfoBean videoInfo;
    private String videoPid;
    private String userPid;
    private HomePresenter homePresenter;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.imgCover)
    NiceImageView imgCover;
    @BindView(R.id.tvPrise)
    TextView tvPayPrise;
    @BindView(R.id.tvPlayCountOne)
    TextView tvPlayCountOne;
    @BindView(R.id.tvPlayCountTwo)
    TextView tvPlayCountTwo;
    @BindView(R.id.tvPlayCountThree)
    TextView tvPlayCountThree;
    @BindView(R.id.tvRemarkOne)
    TextView tvRemarkOne;
    @BindView(R.id.tvRemarkTwo)
    TextView tvRemarkTwo;
    @BindView(R.id.tvRemarkThree)
    TextView tvRemarkThree;
    @BindView(R.id.layoutOne)
    LinearLayout layoutOne;
    @BindView(R.id.layoutTwo)
    LinearLayout layoutTwo;
    @BindView(R.id.layoutCoustom)
    LinearLayout layoutCoustom;
    @BindView(R.id.imgTwo)
    ImageView imgTwo;
    @BindView(R.id.imgOne)
    ImageView imgOne;
    /**
     * Copy of the server's option list. clearType reads entries 0 and 1 by index.
     */
    private List<HipayBean.HiListBean> hiListBeanList;
    private HiPlusPopup hiPlusPopup;
    /**
     * View count sent as increaseLookNum. It is empty while the custom option is chosen and no
     * count has come back from the popup.
     */
    private String addLookNum = "";
    /**
     * Unit price and unit count for the custom option, parsed from hiList entry 2. Both stay 0
     * when the list has fewer than three entries, and the custom option is then hidden.
     */
    private int costumPrise = 0;
    private int costumNum = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_hi_plus;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        homePresenter = new HomePresenter();
        // Both extras go unchanged into the video info request map. The payer's pid in the PayBean
        // comes from HJApplication, not from this extra.
        userPid = getIntent().getStringExtra("video_user_pid");
        videoPid = getIntent().getStringExtra("video_id");
        hiListBeanList = new ArrayList<>();
        toolBar.getBtnLeft().setOnClickListener(view -> finish());

    }

    @Override
    protected void initData() {
        // The loading state is shown before the first of the two chained requests starts.
        loadDataView.changeStatusView(ViewStatus.START);
        Map<String, String> map = new HashMap<>();
        map.put("userPid", userPid);
        map.put("videoPid", videoPid);
        homePresenter.getVideoInfo(map, new VideoInfoIView() {
            @Override
            public void getVideoInfosOnSuccess(VideoInfoBean videoInfoBean) {
                if (videoInfoBean != null) {
                    videoInfo = videoInfoBean;
                    // The option list is fetched only after videoInfo is stored, because setData
                    // reads it.
                    getHiPayInfo();
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }

            }

            @Override
            public void getVideoInfoOnFailure(String pErrorString) {
                ToastUtils.showShort(HiPlusActivity.this, pErrorString);
                loadDataView.changeStatusView(ViewStatus.FAILURE);

            }

            @Override
            public void onNetworkFailure(String pErrorString) {
                ToastUtils.showShort(HiPlusActivity.this, pErrorString);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);

            }

            @Override
            public void onLoginInvalid(String pErrorString) {
                // An invalid login shows the failure state without a toast, unlike the other two
                // error paths.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        });
    }

    private void getHiPayInfo() {
        homePresenter.getHiPayInfo(new HiPayIView() {
            @Override
            public void getHiPayOnSuccess(HipayBean hipayBean) {
                // An empty or missing list counts as no data, so setData never runs with zero
                // entries.
                if (hipayBean.hiList != null && hipayBean.hiList.size() > 0) {
                    setData(hipayBean);
                    // Success is shown only after setData has filled the views.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getHiPayOnFailure(String pErrorString) {
                ToastUtils.showShort(HiPlusActivity.this, pErrorString);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String pErrorString) {
                ToastUtils.showShort(HiPlusActivity.this, pErrorString);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String pErrorString) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        });
    }


    private void setData(HipayBean hipayBean) {
        // If the description is empty, the summary keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(videoInfo.videoInfo.videoDesc)) {
            tvSummary.setText(videoInfo.videoInfo.videoDesc);
        }
        Glide.with(this).load(videoInfo.videoInfo.videoImg).error(R.color.color_999999).into(imgCover);
        // Entry 0 becomes the initial choice: its count, its price and addLookNum are set
        // directly, without calling clearType.
        if (hipayBean.hiList.size() > 0) {
            tvPlayCountOne.setText(hipayBean.hiList.get(0).name);
            tvPayPrise.setText(hipayBean.hiList.get(0).tips);
            addLookNum = hipayBean.hiList.get(0).name;
        }

        if (hipayBean.hiList.size() > 1) {
            tvPlayCountTwo.setText(hipayBean.hiList.get(1).name);
        }
        // An option without its entry is not offered: clearType and the custom popup read it.
        layoutTwo.setVisibility(hipayBean.hiList.size() > 1 ? View.VISIBLE : View.GONE);
        layoutCoustom.setVisibility(hipayBean.hiList.size() > 2 ? View.VISIBLE : View.GONE);


        // For the custom option, tips holds the unit price and name holds the unit count. For
        // example, tips "6" and name "100" give costumPrise 6 and costumNum 100. Integer.parseInt
        // throws NumberFormatException on text that is not a whole number.
        if (hipayBean.hiList.size() > 2) {
            costumPrise = Integer.parseInt(hipayBean.hiList.get(2).tips);
            costumNum = Integer.parseInt(hipayBean.hiList.get(2).name);
        }

        // The list is cleared first so that a retry through the error listener replaces the
        // entries instead of appending to them.
        hiListBeanList.clear();
        hiListBeanList.addAll(hipayBean.hiList);

    }

    @OnClick({R.id.layoutCoustom, R.id.layoutTwo, R.id.layoutOne, R.id.layoutSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layoutSubmit:
                // The price is read back from the displayed text. After the custom option is
                // picked and before the popup returns, that text is empty, so the empty-amount
                // toast is shown instead.
                String total = tvPayPrise.getText().toString().trim();
                if (!TextUtils.isEmpty(total)) {
                    PayBean payBean = new PayBean();
                    payBean.userPid = HJApplication.getInstance().getUserPid();
                    payBean.payType = "0";
                    payBean.description = "嗨+ " + videoInfo.videoInfo.userName;
                    payBean.total = total;
                    payBean.mobileTerminal = "android";
                    payBean.videoId = videoPid;
                    payBean.increaseLookNum = addLookNum;
                    // Request code 1 is passed, but onActivityResult tests resultCode, not
                    // requestCode.
                    startActivityForResult(new Intent(this, PayWebViewActivity.class).putExtra("pay_bean", payBean), 1);
                } else {
                    ToastUtils.showShort(this, "支付金额不得为空");
                }
                break;
            case R.id.layoutOne:
                clearType(1);
                break;
            case R.id.layoutTwo:
                clearType(2);
                break;
            case R.id.layoutCoustom:
                clearType(3);
                // The popup is built once and reused. Its listener is set again on every click, so
                // it always writes into the current views.
                if (hiPlusPopup == null) {
                    hiPlusPopup = new HiPlusPopup(this);
                    hiPlusPopup.setOutSideDismiss(false);
                }
                hiPlusPopup.setPopCallListener(new HiPlusPopup.OnPopCallListener() {
                    @Override
                    public void getContentCallBack(int content) {
                        tvPlayCountThree.setText(content + "");
                        // The division runs first, on ints, so only whole units are charged. With
                        // costumNum 100 and costumPrise 6, content 250 gives 250 / 100 = 2, and 2
                        // * 6 = 12. Content 50 gives 0.
                        tvPayPrise.setText((content / costumNum * costumPrise) + "");
                        addLookNum = content + "";
                    }
                });
                hiPlusPopup.setPopupGravity(Gravity.CENTER).showPopupWindow();
                break;
            default:
        }
    }


    /**
     * pos 1, 2 and 3 select layoutOne, layoutTwo and layoutCoustom. The chosen option gets the
     * prime drawable and white text, and the other two are reset to the plain drawable and grey
     * text. Cases 1 and 2 read hiListBeanList at index pos - 1, so setData must have filled the
     * list first.
     */
    private void clearType(int pos) {
        switch (pos) {
            case 1:
                layoutOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_color_prime_r6));
                tvPlayCountOne.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                tvRemarkOne.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                imgOne.setImageResource(R.mipmap.icon_hi_plus_p);

                layoutTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountTwo.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkTwo.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                imgTwo.setImageResource(R.mipmap.icon_hi_plus);
                layoutCoustom.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountThree.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkThree.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                tvPayPrise.setText(hiListBeanList.get(0).tips);
                addLookNum = hiListBeanList.get(0).name;
                break;
            case 2:
                layoutOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountOne.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkOne.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                imgOne.setImageResource(R.mipmap.icon_hi_plus);

                layoutCoustom.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountThree.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkThree.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                layoutTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_color_prime_r6));
                tvPlayCountTwo.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                tvRemarkTwo.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                imgTwo.setImageResource(R.mipmap.icon_hi_plus_p);

                tvPayPrise.setText(hiListBeanList.get(1).tips);
                addLookNum = hiListBeanList.get(1).name;
                break;
            case 3:
                layoutOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountOne.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkOne.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                imgOne.setImageResource(R.mipmap.icon_hi_plus);

                layoutCoustom.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_color_prime_r6));
                tvPlayCountThree.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                tvRemarkThree.setTextColor(ContextCompat.getColor(this, R.color.color_white));

                layoutTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape__color_hi_r6));
                tvPlayCountTwo.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                tvRemarkTwo.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));
                imgTwo.setImageResource(R.mipmap.icon_hi_plus);



                // Price and count are cleared so that submit refuses to proceed until the popup
                // callback supplies a custom count.
                tvPayPrise.setText("");
                addLookNum = "";
                break;
            default:
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // Retry resets the loader and reruns initData, which repeats both requests in order.
        loadDataView.setErrorListner(view -> {
            loadView.setFirstLoad();
            initData();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen reports back with resultCode 1. A missing payStatus defaults to 1, which
        // is treated as failure.
        if (resultCode == 1) {
            int payStatus = data.getIntExtra("payStatus", 1);//1不成功 0成功
            if (payStatus == 0) {
                // Both the success and the failure dialog close this screen once confirmed.
                DialogUtils.onlyConfirmDialog(this, "嗨+ 成功！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            } else {
                DialogUtils.onlyConfirmDialog(this, "嗨+ 失败，请稍后再试！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
            }
        }
    }
}
