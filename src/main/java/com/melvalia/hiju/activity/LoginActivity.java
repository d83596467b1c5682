/*
 * Signs a user in with phone and password or through WeChat authorization, then mirrors the login
 * onto the chat service and sets a push alias. Both paths meet in toLogin, which builds a
 * parameter map for UserPresenter. On success it stores the token and profile fields through
 * SPTool, posts a "refresh_user_info" event and closes the screen. Chat login in loginMsg can fall
 * back to registerMsg, which calls loginMsg again, and both reuse the pwd field that toLogin
 * captured.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melvalia.hiju.IView.UserInfoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.UserInfo;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DeviceIdUtil;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPwd)
    EditText etPwd;

    private LSProgressDialog progressDialog;
    private UserPresenter userPresenter;
    /**
     * Trimmed password from the last phone login, kept so the later chat login and registration
     * send the same value; it starts empty and WeChat logins leave it unchanged.
     */
    private String pwd = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        userPresenter = new UserPresenter();
        progressDialog = new LSProgressDialog(this);

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.imgClose, R.id.tvGoRegister, R.id.tvForgetPwd, R.id.tvLogin, R.id.tvWeChatLogin,
            R.id.layoutXieYi})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.tvGoRegister:
                // Request code 1 is the one onActivityResult matches to copy back the registered
                // phone number.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;
            case R.id.tvForgetPwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tvLogin:
                toLogin(false, null);
                break;
            case R.id.tvWeChatLogin:
                toWeChatLogin();
                break;
            case R.id.layoutXieYi:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "1"));
                break;
            default:
                break;
        }
    }

    /**
     * Authorizes through the WeChat client; the result arrives later in the listener, where
     * onComplete continues with toLogin(true, platform) and error or cancel only dismiss the
     * dialog and show a toast.
     */
    private void toWeChatLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            ToastUtils.showShort(this, "请安装微信");
        } else {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // Removing an existing authorization makes each attempt authorize afresh, so the
            // profile later read from platform.getDb() belongs to this sign-in.
            if (wechat.isAuthValid()) {
                wechat.removeAccount(true);
            }
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The dialog shown above stays up; toLogin sees it already showing, and the
                    // presenter callbacks dismiss it.
                    toLogin(true, platform);
                    LogUtils.show("ShareSDK", "onComplete ---->  微信授权成功");
                    ToastUtils.showShort(LoginActivity.this, "微信授权成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showShort(LoginActivity.this, "登录失败" + throwable.getMessage());
                    LogUtils.show("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LogUtils.show("ShareSDK", "onCancel ---->  登录取消");
                    ToastUtils.showShort(LoginActivity.this, "取消微信登录");
                }
            });
            wechat.SSOSetting(false);
            // Starts the request; the listener set above must already be in place to receive the
            // outcome.
            wechat.showUser(null);
        }
    }

    /**
     * Sends the login for either path: WeChat maps the profile from the platform's stored data,
     * phone maps the trimmed fields, and both add deviceId. A blank phone or password returns with
     * a toast before any dialog appears.
     */
    private void toLogin(final boolean isWeChat, Platform platform) {
        // Read once so the same value goes into the WeChat map and later to setJPushAlias.
        final String deviceId = DeviceIdUtil.getDeviceId(this);
        Map<String, String> map = new HashMap<>();
        if (isWeChat) {
            map.put("unionid", platform.getDb().get("unionid"));
            map.put("openId", platform.getDb().get("openid"));
            map.put("nickName", platform.getDb().getUserName());
            map.put("userSex", platform.getDb().get("gender"));
            map.put("headimgurl", platform.getDb().getUserIcon());
            map.put("deviceId", deviceId);
        } else {
            String phone = etPhone.getText().toString().trim();
            // Kept in the field, not a local, because loginMsg and registerMsg use it after the
            // server replies.
            pwd = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(this, "手机号不得为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(this, "密码不得为空");
                return;
            }
            map.put("mobile", phone);
            map.put("password", pwd);
            map.put("deviceId", DeviceIdUtil.getDeviceId(this));
        }
        // The WeChat path has already shown the dialog, so this check avoids a second show().
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        userPresenter.getLogin(isWeChat, map, new UserInfoIView() {
            @Override
            public void getUserInfoSuccess(UserInfo userInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(LoginActivity.this, userInfo.resultMsg);
                SPTool.setStringValue("key_token", userInfo.userInfo.userToken);
                SPTool.setStringValue("key_user_pid", userInfo.userInfo.userPid);
                SPTool.setStringValue("key_user_Name", userInfo.userInfo.userName);
                SPTool.setStringValue("key_user_hi_number", userInfo.userInfo.userNumber);
                SPTool.setStringValue("key_user_type", userInfo.userInfo.userType);
                //刷新用户信息
                EventBus.getDefault().post("s", "refresh_user_info");
                // Chat login and alias setup run asynchronously, so their callbacks may arrive
                // after finish() below.
                isUserLoginMsg(userInfo, isWeChat);
                setJPushAlias(deviceId);
                finish();
            }

            @Override
            public void getUserInfoFailure(String errMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(LoginActivity.this, errMessage);
            }

            @Override
            public void onNetworkFailure(String message) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(LoginActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String failureMsg) {

            }
        });
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the registration result is handled; a missing or empty phone_number extra leaves
        // the field untouched.
        if (requestCode == 1) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("phone_number"))) {
                    etPhone.setText(data.getStringExtra("phone_number"));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView.
        userPresenter.destroy();
    }

    /**
     * Logs the user id and delegates to loginMsg.
     */
    private void isUserLoginMsg(final UserInfo userInfo, final boolean isWechat) {
        LogUtils.show("注册userId", userInfo.userInfo.userPid);
        loginMsg(userInfo, isWechat);
    }

    /**
     * Logs into the chat service with userPid as the username. The password is a fixed literal for
     * WeChat users or pwd for phone users. Code 0 goes on to set the nickname, 801003 goes to
     * registerMsg, and any other code only shows a toast.
     */
    private void loginMsg(final UserInfo userInfo, final boolean isWechat) {
        JMessageClient.login(userInfo.userInfo.userPid, isWechat ? "000000" : pwd, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtils.show("登录：" + i, "--：" + s);
                if (i == 0) {
                    //聊天服务器登录成功后：设置昵称
                    final cn.jpush.im.android.api.model.UserInfo jInfo = JMessageClient.getMyInfo();
                    // The chat nickname is copied from the app account's userName.
                    jInfo.setNickname(userInfo.userInfo.userName);
                    JMessageClient.updateMyInfo(cn.jpush.im.android.api.model.UserInfo.Field.nickname, jInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            LogUtils.show("设置昵称：" + i, "--：" + s);
                            if (i != 0) {
                                ToastUtils.showShort(LoginActivity.this, "设置昵称失败：" + s);
                            }
                        }
                    });
                } else if (i == 801003) {//首次登录：聊天账号不存在，注册后登录
                    registerMsg(userInfo, isWechat);
                } else {
                    ToastUtils.showShort(LoginActivity.this, "聊天服务器登录失败：" + s);
                }
            }
        });
    }

    /**
     * Creates the chat account with the same username and password rule as loginMsg. On code 0 it
     * calls loginMsg again to sign the new account in; otherwise it stops with a log and a toast.
     */
    private void registerMsg(final UserInfo userInfo, final boolean isWeChat) {
        JMessageClient.register(userInfo.userInfo.userPid, isWeChat ? "000000" : pwd, new RegisterOptionalUserInfo(), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //注册成功：登录
                    loginMsg(userInfo, isWeChat);
                } else {
                    LogUtils.show("注册", "聊天服务器注册失败：" + i + "/" + s);
                    ToastUtils.showShort(LoginActivity.this, "聊天服务器注册失败：" + s);
                }
            }
        });
    }

    //设置别名
    private void setJPushAlias(String deviceID) {
        // Sets deviceID, the same value sent with the login, as the push alias; the callback only
        // logs the code, message and tags, so failures are not shown to the user.
        LogUtils.show("别名设备号：", deviceID);
        JPushInterface.setAlias(this, deviceID, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.show("设置别名结果：", "i:" + i + "/s:" + s + "/set:" + set);
            }
        });
    }

}
