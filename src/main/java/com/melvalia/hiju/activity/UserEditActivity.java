/*
 * Lets the signed-in user change avatar, name, sex and signature. initView fills the fields from
 * intent extras. The head image opens the image picker, and onActivityResult keeps the single
 * returned path in imagePath. The sex label opens a two-item dialog that sets isSexEdit.
 * submitData reads the fields at submit time, builds a multipart form and hands it to
 * UserPresenter; on success it also pushes the new avatar to the JMessage chat account, posts a
 * refresh event and closes the screen.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

public class UserEditActivity extends BaseActivity {
    @BindView(R.id.imgEditHead)
    CircleImageView imgHead;
    @BindView(R.id.tvName)
    EditText tvName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.etSummary)
    EditText etSummary;

    /**
     * Request code passed to the image picker; onActivityResult accepts a picked image only when
     * this code comes back.
     */
    private int IMAGE_PICKER = 11;
    /**
     * Local path of the chosen avatar; empty means no new avatar, which keeps the headImg part out
     * of the form and skips the chat avatar update.
     */
    private String imagePath = "";
    private UserPresenter presenter;
    /**
     * Labels for the sex dialog; the dialog's item index picks the label, and submitData maps 男 to
     * 0 and anything else to 1.
     */
    private String[] titleTab = {"男", "女"};
    private LSProgressDialog progressDialog;
    /**
     * Set only when an item is picked in the sex dialog; submitData counts it as a change even if
     * the same sex is picked again.
     */
    private boolean isSexEdit = false;

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Single-selection mode is set on the shared picker instance, so a returned list should
        // hold one image; onActivityResult ignores any other count.
        ImagePicker.getInstance().setMultiMode(false);
        presenter = new UserPresenter();
        progressDialog = new LSProgressDialog(this);
        // 头像
        if (!TextUtils.isEmpty(getIntent().getStringExtra("user_head"))) {
            String headImag = getIntent().getStringExtra("user_head");
            Glide.with(this).load(headImag).error(R.mipmap.icon_head).into(imgHead);
        }

        findViewById(R.id.imgUserBack).setOnClickListener(v -> finish());
        // Extra sex 0 shows 男; any other value shows 女.
        tvSex.setText(getIntent().getStringExtra("sex").equals("0") ? "男" : "女");
        tvName.setText(getIntent().getStringExtra("user_name"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("user_summary"))) {
            etSummary.setText(getIntent().getStringExtra("user_summary"));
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


    @OnClick({R.id.imgEditHead, R.id.tvSex, R.id.tvSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgEditHead:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            case R.id.tvSubmit:
                submitData();
                break;
            case R.id.tvSex:
                DialogUtils.listDiaLog(this, titleTab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvSex.setText(titleTab[which]);
                        isSexEdit = true;
                    }
                });
                break;
        }
    }


    private void submitData() {
        String userName = tvName.getText().toString().trim();
        String userSex = tvSex.getText().toString().trim();
        String sumMary = etSummary.getText().toString().trim();

        // Rejects only when name and signature are blank, no avatar was picked and the sex dialog
        // was not used; prefilled fields are not compared with their starting values, so an
        // unchanged non-blank name passes.
        if (TextUtils.isEmpty(userName) && !isSexEdit && TextUtils.isEmpty(sumMary) && TextUtils.isEmpty(imagePath)) {
            ToastUtils.showShort(this, "至少修改一项内容");
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 参数（公共参数）
        builder.addFormDataPart("userToken", HJApplication.getInstance().getToken());
        builder.addFormDataPart("userPid", HJApplication.getInstance().getUserPid());
        // 参数
        if (!TextUtils.isEmpty(userName)) {
            builder.addFormDataPart("userName", userName);
        }
        // The sex label is filled in initView, so this part is sent whenever the label is
        // non-blank, whether or not isSexEdit is set; e.g. 女 becomes userSex=1.
        if (!TextUtils.isEmpty(userSex)) {
            builder.addFormDataPart("userSex", userSex.equals("男") ? "0" : "1");
        }
        if (!TextUtils.isEmpty(sumMary)) {
            builder.addFormDataPart("userSignature", sumMary);
        }

        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            // The file part uses the file's own name as its filename.
            builder.addFormDataPart("headImg", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        presenter.editUserInfo("/user/userInfo/updateUser", builder, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 1、聊天头像更换
                if (!TextUtils.isEmpty(imagePath)) {
                    // Uploads the same local file that was sent as headImg; the result is only
                    // logged, so a chat avatar failure does not change the toast or the finish.
                    JMessageClient.updateUserAvatar(new File(imagePath), new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            LogUtils.show("聊天用户头像：" + i, "--：" + s);
                        }
                    });
                }
                // 2、提示结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(UserEditActivity.this, object.toString());
                    }
                });
                // 3、刷新用户信息
                EventBus.getDefault().post("refr", "refresh_user_info");

                finish();
            }

            @Override
            public void getDataOnFailure(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserEditActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String errMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserEditActivity.this, errMsg);
            }

            @Override
            public void onLoginInvalid(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A login-invalid reply goes to the base class's re-login handling instead of a
                // toast.
                showLoginOther();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker item results are handled; a cancelled picker returns another code and leaves
        // imagePath unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() == 1) {
                    imagePath = images.get(0).path;
                    Glide.with(this).load(images.get(0).path).into(imgHead);
                }
            } else {
                // Shown when the picker returns items but with no data or under another request
                // code.
                ToastUtils.showShort(this, "没有选择照片");
            }
        }
    }
}
