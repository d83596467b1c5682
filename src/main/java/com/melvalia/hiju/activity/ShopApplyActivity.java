/*
 * Form for applying to open a shop. submitData reads and trims the name, phone, description and
 * optional WeChat fields, stops with a toast at the first empty required field, and then sends the
 * values through UserPresenter.getShopApply. A progress dialog covers the request. On success a
 * confirm dialog appears and its button closes the screen; on failure a toast appears and the form
 * stays open for another try.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺申请
 */

public class ShopApplyActivity extends BaseActivity {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etWeChat)
    EditText etWeChat;
    private UserPresenter presenter;
    /**
     * Created on the first submission and reused on later ones. Every callback dismisses it.
     */
    private LSProgressDialog progressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_shop_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The whole toolbar view acts as a back button, and the submit view starts validation and
        // sending.
        findViewById(R.id.toolBar).setOnClickListener(view -> finish());
        findViewById(R.id.tvSubmit).setOnClickListener(view -> submitData());
        presenter = new UserPresenter();
    }

    private void submitData() {
        String content = etContent.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // Checks run in the order name, phone, description, and only the first empty one is
        // reported. For example, if both name and phone are empty, only the name message appears.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "电话号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "申请描述内容不能为空");
            return;
        }
        // WeChat is read only after validation passes, because it is optional and never blocks
        // submission.
        String weChat = etWeChat.getText().toString().trim();
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(this);
        }
        progressDialog.show();
        Map<String, String> map = new HashMap<String, String>();

        map.put("contactName", name);
        map.put("mobile", phone);
        map.put("content", content);
        // When blank, wechatNumber is left out of the request entirely rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(weChat)) {
            map.put("wechatNumber", weChat);
        }

        presenter.getShopApply(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The screen closes only when the user confirms this dialog, not as soon as the
                // request succeeds.
                DialogUtils.onlyConfirmDialog(ShopApplyActivity.this, "申请提交成功,请等待后台审核。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void getDataOnFailure(String err) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(ShopApplyActivity.this, err);
            }

            @Override
            public void onNetworkFailure(String err) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(ShopApplyActivity.this, err);
            }

            @Override
            public void onLoginInvalid(String message) {
                // An invalid login only shows the message and dismisses the dialog. The form stays
                // open and no re-login step starts here.
                ToastUtils.showShort(ShopApplyActivity.this, message);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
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
    protected void getLoadView(LoadDataView loadDataView) {

    }
}
