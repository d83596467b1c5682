/*
 * Collects a review for one visited shop entry and posts it to the server. The entry is passed in
 * as the serializable "bean" extra, and initData shows its cover image, name and consumption time.
 * The rating bar, the text box and up to three photo slots fill fields that submitData later
 * reads. Each photo slot opens ImagePicker with its own request code, and onActivityResult stores
 * the chosen path and reveals the next slot. submitData builds a multipart form and hands it to
 * UserPresenter. Each presenter callback dismisses the progress dialog and moves its UI work to
 * the main thread.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.FootPrintBean;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.image.NiceImageView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.kaelli.niceratingbar.OnRatingChangedListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 足迹评价
 */
public class FootPrintDetailActivity extends BaseActivity {
    @BindView(R.id.imgCover)
    NiceImageView imgCover;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.imgPhoto2)
    ImageView imgPhoto2;
    @BindView(R.id.imgPhoto3)
    ImageView imgPhoto3;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ratingBar)
    NiceRatingBar ratingBar;
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    /**
     * Created lazily on the first submit that passes validation, then reused for later submits on
     * this screen.
     */
    private LSProgressDialog progressDialog;
    private UserPresenter presenter;

    /**
     * initData and submitData read its fields without null checks, so the launching intent must
     * carry this bean under "bean".
     */
    private FootPrintBean.CouponSubscribeListBean subscribeBean;
    /**
     * Request codes tell onActivityResult which photo slot a picker result belongs to, so the
     * three values must stay distinct.
     */
    private final int IMAGE_PICKER = 11;
    private final int IMAGE_PICKER2 = 22;
    private final int IMAGE_PICKER3 = 33;
    /**
     * An empty path means the slot has no photo, and submitData then leaves that slot's file part
     * out of the form.
     */
    private String imagePath = "";
    private String imagePath2 = "";
    private String imagePath3 = "";

    /**
     * Sent as evaluationNum when the user never moves the rating bar, so a rating of 2 is
     * submitted by default.
     */
    private int ratingNums = 2;

    @Override
    protected int layoutId() {
        return R.layout.activity_foot_print_detail;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscribeBean = (FootPrintBean.CouponSubscribeListBean) getIntent().getSerializableExtra("bean");
        presenter = new UserPresenter();
        // The setting is made on the shared ImagePicker instance, so each pick returns a single
        // image; onActivityResult only accepts result lists of exactly one item.
        ImagePicker.getInstance().setMultiMode(false);
        findViewById(R.id.tvSubmit).setOnClickListener(view -> {
            submitData();
        });
        ratingBar.setOnRatingChangedListener(new OnRatingChangedListener() {
            @Override
            public void onRatingChanged(float ratingCount) {
                // The cast truncates toward zero, so a half-star value such as 3.5 is stored and
                // sent as 3.
                ratingNums = (int) ratingCount;
            }
        });
        toolBar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        Glide.with(this).load(subscribeBean.shop_img).into(imgCover);
        tvShopName.setText(subscribeBean.shop_name);
        // The time is shown as received, after a fixed consumption-time label.
        tvTime.setText("消费时间: " + subscribeBean.subscribe_time);

    }


    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @OnClick({R.id.imgPhoto, R.id.imgPhoto2, R.id.imgPhoto3})
    public void onViewClick(View view) {
        // All three slots open the same picker screen; only the request code differs, and that
        // code routes the result back to the slot.
        Intent intent = new Intent(this, ImageGridActivity.class);
        switch (view.getId()) {
            case R.id.imgPhoto:
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.imgPhoto2:
                startActivityForResult(intent, IMAGE_PICKER2);
                break;
            case R.id.imgPhoto3:
                startActivityForResult(intent, IMAGE_PICKER3);
                break;
        }
    }


    private void submitData() {
        // Trimming makes whitespace-only text count as empty, so such a submit only shows the
        // "content cannot be empty" toast and sends nothing.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "内容不能为空");
        } else {
            if (progressDialog == null) {
                progressDialog = new LSProgressDialog(this);
            }
            progressDialog.show();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("evaluation", content);
            builder.addFormDataPart("evaluationNum", String.valueOf(ratingNums));
            // Appending "" turns subscribe_id into a String whatever its field type is.
            builder.addFormDataPart("subscribeId", subscribeBean.subscribe_id + "");
            builder.addFormDataPart("userPid", HJApplication.getInstance().getUserPid());
            builder.addFormDataPart("shopId", subscribeBean.shop_id);
            // Part names follow the slot and not the photo count. With only slots one and three
            // filled, the form carries evaluationPhoto0 and evaluationPhoto2 and no
            // evaluationPhoto1.
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                builder.addFormDataPart("evaluationPhoto0", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
            if (!TextUtils.isEmpty(imagePath2)) {
                File file = new File(imagePath2);
                builder.addFormDataPart("evaluationPhoto1", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
            if (!TextUtils.isEmpty(imagePath3)) {
                File file = new File(imagePath3);
                builder.addFormDataPart("evaluationPhoto2", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
            // Every callback dismisses the dialog before doing anything else, so the dialog does
            // not stay open on failure. The toast, finish and login handling are posted with
            // runOnUiThread so they run on the main thread whichever thread the presenter calls
            // back on.
            presenter.footPrintSubmit("/pay/payApi/ordreAppraiseDetail", builder, new GeneralIView() {
                @Override
                public void getDataOnSuccess(Object object) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(FootPrintDetailActivity.this, "评价成功");
                            // A successful review closes this screen. A failure keeps it open with
                            // the entered text and photos so the user can resubmit.
                            finish();
                        }
                    });
                }

                @Override
                public void getDataOnFailure(String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(FootPrintDetailActivity.this, msg);
                        }
                    });
                }

                @Override
                public void onNetworkFailure(String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(FootPrintDetailActivity.this, msg);
                        }
                    });
                }

                @Override
                public void onLoginInvalid(String msg) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An invalid login passes a fixed login-expired message to
                            // showLoginOther instead of the server's msg.
                            showLoginOther("登录失效");
                        }
                    });
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result code is handled; any other result code leaves the slots
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {

                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                switch (requestCode) {
                    case IMAGE_PICKER:
                        // A list that is null or does not hold exactly one item is ignored, and
                        // the slot keeps its previous path.
                        if (imageItems != null && imageItems.size() == 1) {
                            imagePath = imageItems.get(0).path;
                            Glide.with(FootPrintDetailActivity.this).load(imageItems.get(0).path).into(imgPhoto);
                            // Picking the first photo makes the second slot visible, so the slots
                            // open one after another.
                            imgPhoto2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case IMAGE_PICKER2:
                        if (imageItems != null && imageItems.size() == 1) {
                            imagePath2 = imageItems.get(0).path;
                            Glide.with(FootPrintDetailActivity.this).load(imageItems.get(0).path).into(imgPhoto2);
                        }
                        // This sits outside the size check, so the third slot becomes visible on
                        // any item result for slot two, even when no path was stored.
                        imgPhoto3.setVisibility(View.VISIBLE);
                        break;

                    case IMAGE_PICKER3:
                        if (imageItems != null && imageItems.size() == 1) {
                            imagePath3 = imageItems.get(0).path;
                            Glide.with(FootPrintDetailActivity.this).load(imageItems.get(0).path).into(imgPhoto3);
                        }
                        break;
                }
            } else {
                // A matching result code with no data shows the "no photo selected" toast.
                ToastUtils.showShort(this, "没有选择照片");
            }
        }
    }

}
