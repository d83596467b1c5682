/*
 * Collects feedback text, a contact value and an optional photo, and posts them as a multipart
 * form. initView wires the submit, photo and toolbar clicks and puts the image picker in single
 * selection mode. Choosing a photo goes through ImageGridActivity, and onActivityResult stores the
 * chosen path in imagePath and shows a preview. submitData checks both fields, shows a progress
 * dialog, adds the user token and pid from HJApplication, and sends the form through
 * UserPresenter.editUserInfo. Each callback closes the dialog on the UI thread before it reports.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;

    private UserPresenter presenter;
    private LSProgressDialog progressDialog;

    /**
     * Empty means no photo was chosen; submitData then sends the form without a file part.
     */
    private String imagePath = "";
    /**
     * Request code for startActivityForResult; onActivityResult reads the picked images only when
     * the result comes back with this same code.
     */
    private int IMAGE_PICKER = 11;
    @Override
    protected int layoutId() {

        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tvSubmit).setOnClickListener(view -> submitData());
        findViewById(R.id.imgPhoto).setOnClickListener(view -> {
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, IMAGE_PICKER);
        });
        // The whole toolbar view takes this click, so a tap anywhere on it closes the screen.
        findViewById(R.id.toolBar).setOnClickListener(view -> finish());
        presenter = new UserPresenter();
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Single mode is set before the picker can be opened from imgPhoto, and the result
        // handling below takes exactly one item.
        imagePicker.setMultiMode(false);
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

    private void submitData() {
        // Both values are trimmed, so input of only spaces fails the empty checks. Content is
        // checked first, so when both are empty only its message shows.
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "联系方式不能为空");
            return;
        }
        // The dialog is created on the first submission and reused by later ones.
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(this);
        }
        progressDialog.show();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userToken", HJApplication.getInstance().getToken());
        builder.addFormDataPart("userPid", HJApplication.getInstance().getUserPid());
        builder.addFormDataPart("contact", phone);
        builder.addFormDataPart("feedbackContent", content);
        // The photo part goes under the "headImg" form name, with the file's own name, read from
        // imagePath.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            builder.addFormDataPart("headImg", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        // All four callbacks post to runOnUiThread, so the dialog and toasts are touched on the UI
        // thread whatever thread the presenter reports on. Only success closes the screen.
        presenter.editUserInfo("/user/userInfo/userFeedBack", builder, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(FeedBackActivity.this, "提交成功");
                        finish();
                    }
                });
            }

            @Override
            public void getDataOnFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(FeedBackActivity.this, msg);
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(FeedBackActivity.this, message);
                    }
                });
            }

            @Override
            public void onLoginInvalid(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // After closing the dialog, an expired login goes to showLoginOther
                        // instead of a toast.
                        showLoginOther();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored with no message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // With the items result code but no data or a different request code, the else branch
            // shows the no-photo toast instead.
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Only a list of exactly one image is used; any other size keeps the previous
                    // imagePath and preview.
                    if (images.size() == 1) {
                        imagePath = images.get(0).path;
                        Glide.with(this).load(images.get(0).path).into(imgPhoto);
                    }
                }
            } else {
                ToastUtils.showShort(this, "没有选择照片");
            }
        }
    }
}
