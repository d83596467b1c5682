/*
 * Collects a real name, an ID card number and front and back ID photos, and submits them for
 * identity verification. initView reads authUserStatus from the intent, and initData uses it to
 * show either the form or a status message through the LoadDataView that the base class hands over
 * in getLoadView. Each photo slot opens the image picker with its own request code, and
 * onActivityResult stores the returned path for that slot. Submission checks every field,
 * validates the number with IdCardVerification, then posts a multipart form through UserPresenter;
 * on success a confirm dialog ends with a refresh event and finish.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.IdCardVerification;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

public class VerifiedActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etCardNumber)
    EditText etCardNumber;
    @BindView(R.id.imgIdCard)
    ImageView imgIdCard;
    @BindView(R.id.imgIdCardSide)
    ImageView imgIdCardSide;

    /**
     * Supplied by the base class through getLoadView; initData dereferences it, so it must be set
     * before initData runs.
     */
    private LoadDataView loadDataView;
    private UserPresenter presenter;
    /**
     * Local paths of the front and back photos; submitting is blocked while either is empty.
     */
    private String cardPath = "";
    private String cardSidePath = "";
    /**
     * Distinct request codes let onActivityResult tell which slot a picked image belongs to.
     */
    private int IMAGE_PICKER_ONE = 11;
    private int IMAGE_PICKER_TWO = 22;
    private String authUserStatus = "";
    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_verified;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        authUserStatus = getIntent().getStringExtra("authUserStatus");
        ImagePicker.getInstance().setMultiMode(false);
        // Crop is turned off on the shared picker, so the photo is used as picked.
        ImagePicker.getInstance().setCrop(false);
        presenter = new UserPresenter();
        progressDialog = new LSProgressDialog(this);

        toolBar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // START is set first; a status other than 0 to 3 matches no case and leaves this state
        // showing.
        loadDataView.changeStatusView(ViewStatus.START);
        switch (authUserStatus) {
            case "0":  // 新用户
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                break;
            case "1":  // 待审核
                // Pending and approved both replace the form with the empty-state text and hide
                // its button, so the form cannot be resubmitted from this screen.
                loadDataView.changeStatusView(ViewStatus.EMPTY);
                loadDataView.getLoadingEmptyTv().setText("已提交，请等待系统审核");
                loadDataView.getLoadingEmptyBtn().setVisibility(View.GONE);
                break;
            case "2": // 审核通过
                loadDataView.changeStatusView(ViewStatus.EMPTY);
                loadDataView.getLoadingEmptyTv().setText("实名认证成功！");
                loadDataView.getLoadingEmptyBtn().setVisibility(View.GONE);
                break;
            case "3":  // 审核未通过
                // A rejected user gets the form back, plus a toast asking for the documents again.
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                ToastUtils.showShort(this, "实名认证失败，请重新提交资料");
                break;
        }
    }

    @OnClick({R.id.tvSubmit, R.id.imgIdCard, R.id.imgIdCardSide})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                String name = etName.getText().toString().trim();
                String cardNumber = etCardNumber.getText().toString().trim();
                // Checks run in order and stop at the first failure: name, number, front photo,
                // back photo; only after all four pass is the number validated.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(cardNumber)) {
                    ToastUtils.showShort(this, "身份证号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(cardPath)) {
                    ToastUtils.showShort(this, "身份证正面照片不得为空");
                    return;
                }
                if (TextUtils.isEmpty(cardSidePath)) {
                    ToastUtils.showShort(this, "身份证背面照片不得为空");
                    return;
                }
                // 验证身份证
                try {
                    String result = IdCardVerification.IDCardValidate(cardNumber);
                    // IDCardValidate returns a message; only the exact validity message leads to
                    // submission, and any other message is shown as a toast, e.g. the reason a
                    // number was rejected.
                    if (result.equals("该身份证有效！")) {
                        submitData(name, cardNumber);
                    } else {
                        ToastUtils.showShort(this, result);
                    }
                } catch (Exception e) {
                    // An exception from validation is only printed; nothing is submitted and no
                    // progress dialog is shown.
                    e.printStackTrace();
                }

                break;
            case R.id.imgIdCard:
                Intent intent_1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent_1, IMAGE_PICKER_ONE);
                break;
            case R.id.imgIdCardSide:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_TWO);
                break;
        }
    }

    private void submitData(String name, String cardNumber) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // 1、上传参数
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 参数
        builder.addFormDataPart("userPid", HJApplication.getInstance().getUserPid());
        builder.addFormDataPart("userToken", HJApplication.getInstance().getToken());
        builder.addFormDataPart("userIdentity", cardNumber);
        builder.addFormDataPart("userRealName", name);

        // 图片
        File fileOne = new File(cardPath);
        // The front photo goes in identityPositive and the back photo in identitySide, each named
        // after its file.
        builder.addFormDataPart("identityPositive", fileOne.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileOne));

        File fileTwo = new File(cardSidePath);
        builder.addFormDataPart("identitySide", fileTwo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileTwo));

        presenter.getUserVerified("/user/userInfo/reUserRealAuth", builder, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 2、提示提交成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.onlyConfirmDialog(VerifiedActivity.this, "提交成功，审核中。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 3、刷新用户信息
                                EventBus.getDefault().post("refr", "refresh_user_info");
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void getDataOnFailure(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(VerifiedActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String errMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(VerifiedActivity.this, errMsg);
            }

            @Override
            public void onLoginInvalid(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A login-invalid reply goes to the base class's re-login handling with the fixed
                // 登录过期 text instead of the server message.
                showLoginOther("登录过期");
            }
        });
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return layoutView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Both slots share one handler; a result with no data gets a toast and leaves both
            // paths as they were.
            if (data != null) {
                if (requestCode == IMAGE_PICKER_ONE) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Only a single returned image is accepted; it sets the path and previews the
                    // photo in the matching view.
                    if (images != null && images.size() == 1) {
                        cardPath = images.get(0).path;
                        Glide.with(this).load(images.get(0).path).into(imgIdCard);
                    }
                }
                if (requestCode == IMAGE_PICKER_TWO) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() == 1) {
                        cardSidePath = images.get(0).path;
                        Glide.with(this).load(images.get(0).path).into(imgIdCardSide);
                    }
                }

            } else {
                ToastUtils.showShort(this, "没有选择照片");
            }
        }
    }
}
