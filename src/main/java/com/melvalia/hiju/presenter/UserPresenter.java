/*
 * Issues the account, social, video-list, wallet and agreement requests of the user screens, and
 * reports each result to a view interface passed in with that call. Most methods build an
 * observable from api(), wrap it with SFHttp, run it on the io scheduler, deliver on the Android
 * main thread and register the subscription through subscriber, so the SFSubscriber callbacks
 * reach the view on the UI thread. Some methods choose between two endpoints with a boolean or an
 * int flag. Three methods instead send a multipart body through the TCUserMgr singleton and map
 * its string failure codes onto the same view callbacks. No state is kept between calls: each
 * request carries its own params map and its own view.
 */
package com.melvalia.hiju.presenter;

import com.melvalia.hiju.IView.AgreementIView;
import com.melvalia.hiju.IView.FootPrintListIView;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserBlackListIView;
import com.melvalia.hiju.IView.UserFansIView;
import com.melvalia.hiju.IView.UserFollowIView;
import com.melvalia.hiju.IView.UserFriendsIView;
import com.melvalia.hiju.IView.UserInfoIView;
import com.melvalia.hiju.IView.UserVideoIView;
import com.melvalia.hiju.IView.WalletInfoIView;
import com.melvalia.hiju.IView.WalletListIVew;
import com.melvalia.hiju.base.presenter.BasePresenter;
import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.bean.AgreementBean;
import com.melvalia.hiju.bean.FootPrintBean;
import com.melvalia.hiju.bean.UserBlackListBean;
import com.melvalia.hiju.bean.UserFansBean;
import com.melvalia.hiju.bean.UserFollowBean;
import com.melvalia.hiju.bean.UserFriendsBean;
import com.melvalia.hiju.bean.UserInfo;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.WalletInfoBean;
import com.melvalia.hiju.bean.WalletTypeListBean;
import com.melvalia.hiju.http.SFSubscriber;
import com.tencent.qcloud.ugckit.module.upload.TCUserMgr;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Declares no fields. api(), SFHttp and subscriber come from BasePresenter, and every Rx-based
 * method below combines them in the same order: build, wrap, schedule, subscribe, register.
 */
public class UserPresenter extends BasePresenter {
    /**
     * Sends the verification-code request. The payload is typed Object and never read, so on
     * success the view gets only the server's resultMsg text.
     */
    public void getVerCode(Map<String, String> params, GeneralIView generalIView){
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings the callbacks back to it. Without the
        // second call the view methods would run on an io thread and could not safely touch
        // widgets.
        subscriber(SFHttp(api().getVerCode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        // resultMsg is the only thing taken from the reply. Every Object-typed
                        // method in this class uses the same pattern.
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * Registration has the same shape as getVerCode: an Object payload, resultMsg to
     * getDataOnSuccess, and failures split into a data failure and a network failure.
     */
    public void getRegister(Map<String, String> params, GeneralIView generalIView){
        subscriber(SFHttp(api().getRegister(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * Password setting goes through getPwdSetting. Its callbacks map onto GeneralIView exactly as
     * in getRegister.
     */
    public void pwdSetting(Map<String, String> params, GeneralIView generalIView){
        subscriber(SFHttp(api().getPwdSetting(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * isWeChat picks the endpoint: true calls getWeChatLogin and false calls getLogin, both with
     * the same params map. Both decode to a UserInfo payload, so the view cannot tell from the
     * callback which login path was used.
     */
    public void getLogin(boolean isWeChat, Map<String, String> params, UserInfoIView userInfoIView){
        // The ternary is evaluated before SFHttp runs, so only the chosen endpoint's observable is
        // built and subscribed.
        subscriber(SFHttp( isWeChat ? api().getWeChatLogin(params) : api().getLogin(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserInfo>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserInfo> result) {
                        // The UserInfo in result.data is passed to the view as received, not
                        // resultMsg. Storing it is up to the view.
                        userInfoIView.getUserInfoSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userInfoIView.getUserInfoFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * Fetches the profile. It takes the same UserInfo path as getLogin, but here a login-invalid
     * outcome is forwarded to the view's onLoginInvalid.
     */
    public void getUserInfo(Map<String, String> params, UserInfoIView userInfoIView){
        subscriber(SFHttp(api().getUserInfo(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserInfo>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserInfo> result) {
                        userInfoIView.getUserInfoSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userInfoIView.getUserInfoFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        userInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * The multipart profile edit goes through TCUserMgr instead of api(). It therefore gets no Rx
     * schedulers and no subscriber registration, and the view is called on whatever thread
     * TCUserMgr invokes its Callback.
     */
    public void editUserInfo(String url, MultipartBody.Builder builder, GeneralIView generalIView){
        // The caller must have added every form part to builder before this call, because the
        // builder is handed to request together with url. HttpCallback wraps the Callback under
        // the tag user_edit.
        TCUserMgr.getInstance().request(url, builder, new TCUserMgr.HttpCallback("user_edit", new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Success reports a fixed message and never reads the JSONObject reply.
                generalIView.getDataOnSuccess("修改成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                // "000009" goes to the login-invalid callback, "-1" to the network-failure callback
                // and any other code to the failure callback with the server's message.
                switch (code){
                    // Each case ends in break, so exactly one view method fires per failure. For
                    // example, code "000009" with msg m calls only onLoginInvalid(m).
                    case "000009" : generalIView.onLoginInvalid(msg); break;
                    case "-1"     : generalIView.onNetworkFailure(msg); break;
                    default       : generalIView.getDataOnFailure(msg); break;
                }
            }
        }));
    }
    /**
     * 评价提交
     */
    public void footPrintSubmit(String url,MultipartBody.Builder builder,GeneralIView generalIView){
        // Unlike editUserInfo and getUserVerified, this call uses the request overload that takes
        // a second address string before the builder. Its tag is foot_print.
        TCUserMgr.getInstance().request(url, "https://203.0.113.10:8080", builder, new TCUserMgr.HttpCallback("foot_print", new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A fixed success text is shown, and the JSONObject reply is not read.
                generalIView.getDataOnSuccess("评价成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                // Here "-1" is reported as a data failure with a prefixed message, not as a
                // network failure as in editUserInfo; any other code with the server's message.
                switch (code){
                    case "000009" : generalIView.onLoginInvalid(msg); break;
                    // Worked example: code "-1" with msg "timeout" reaches the view as
                    // getDataOnFailure with the text 错误：timeout.
                    case "-1":generalIView.getDataOnFailure("错误："+msg);break;
                    default:generalIView.getDataOnFailure(msg);break;
                }
            }
        }));
    }

    /**
     * 创造者认证
     */
    public void getUserVerified(String url,MultipartBody.Builder builder,GeneralIView generalIView){
        // Multipart submission. As in the other two TCUserMgr calls, every failure code reaches
        // the view through one of the three branches.
        TCUserMgr.getInstance().request(url,builder, new TCUserMgr.HttpCallback("user_verified", new TCUserMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A fixed success text is sent to the view, and the JSONObject reply is not read.
                generalIView.getDataOnSuccess("提交成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                switch (code){
                    case "000009" : generalIView.onLoginInvalid(msg); break;
                    case "-1"     : generalIView.onNetworkFailure(msg); break;
                    // Unlike the other two TCUserMgr calls, the default branch puts the code in
                    // front of the message with no separator. For example, code "1002" with msg
                    // "bad" reaches the view as "1002bad".
                    default: generalIView.getDataOnFailure(code + msg);break;
                }
            }
        }));
    }

    /**
     * Logout request. Unlike getVerCode, it forwards a login-invalid outcome to the view, so the
     * view gets a callback even when the session is already invalid.
     */
    public void getUserExit(Map<String, String> params, GeneralIView generalIView){
        subscriber(SFHttp(api().getUserExit(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * isLike picks the liked-videos list when true and the user's own works when false. Both
     * decode to VideoBean and reach the same view methods, so the caller must remember which list
     * it asked for.
     */
    public void getUserVideo(Map<String, String> params, boolean isLike,UserVideoIView userVideoIView){
        // The endpoint is chosen before SFHttp, so only one of the two list requests is made per
        // call.
        subscriber(SFHttp(isLike ? api().getUseLikeVideoList(params) : api().getUserWorkList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoBean> result) {
                        userVideoIView.getUserVideosOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userVideoIView.getUserVideosOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userVideoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * Deletes a video. Only resultMsg reaches the view on success, and login-invalid is forwarded.
     */
    public void getUserDeleteVideo(Map<String, String> params, GeneralIView generalIView){
        subscriber(SFHttp(api().getDeleteVideo(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * Behaves like getUserVideo with isLike false: it always requests the works list and uses the
     * same four view callbacks.
     */
    public void getUserWorkVideo(Map<String, String> params,UserVideoIView userVideoIView){
        subscriber(SFHttp( api().getUserWorkList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoBean> result) {
                        userVideoIView.getUserVideosOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userVideoIView.getUserVideosOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userVideoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }

    /**
     * type == 1 adds the user to the blacklist through getAddBlaclist. Any other value, such as 0
     * or 2, removes through getRemoveBlaclist, because the check is a single equality with no
     * second test.
     */
    public void getBlackState(Map<String, String> params,int type, GeneralIView generalIView){
        subscriber(SFHttp(type == 1 ? api().getAddBlaclist(params) : api().getRemoveBlaclist(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * Fans list. A UserFansBean goes to getUserFansOnSuccess, and network and login-invalid
     * outcomes go to the view's shared methods.
     */
    public void getUserFans(Map<String, String> params, UserFansIView userFansIView){
        subscriber(SFHttp(api().getFansList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserFansBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserFansBean> result) {
                        userFansIView.getUserFansOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userFansIView.getUserFansOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userFansIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        userFansIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * Follow list. Its shape matches getUserFans, with UserFollowBean as the payload and
     * UserFollowIView as the receiver.
     */
    public void getUserFollow(Map<String, String> params, UserFollowIView userFollowIView){
        subscriber(SFHttp(api().getFollowList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserFollowBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserFollowBean> result) {
                        userFollowIView.getUserFollowOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userFollowIView.getUserFollowOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userFollowIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        userFollowIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * Friends list, decoded to UserFriendsBean. All four outcomes are forwarded to
     * UserFriendsIView.
     */
    public void getUserFriends(Map<String, String> params, UserFriendsIView userFriendsIView){
        subscriber(SFHttp(api().getFriensList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserFriendsBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserFriendsBean> result) {
                        userFriendsIView.getUserFriendsOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userFriendsIView.getUserFriendsOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userFriendsIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        userFriendsIView.onLoginInvalid(message);
                    }
                }));
    }


    /**
     * Reads the blacklist itself, as opposed to getBlackState, which changes it. Its
     * UserBlackListBean payload and all four outcomes go to UserBlackListIView.
     */
    public void getUserBlackList(Map<String, String> params,UserBlackListIView userBlackListIView){
        subscriber(SFHttp(api().getBlackList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<UserBlackListBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<UserBlackListBean> result) {
                        userBlackListIView.getUserBlackListOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        userBlackListIView.getUserBlackListOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        userBlackListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        userBlackListIView.onLoginInvalid(message);
                    }
                }));
    }
    /**
     * type == 1 changes the password through getModifyPwd, and any other value changes the phone
     * number through getModifyPhone. Both use the same params map and the same resultMsg-only
     * success.
     */
    public void getModifyPwd(Map<String, String> params, int type,GeneralIView generalIView){
        subscriber(SFHttp(type == 1 ? api().getModifyPwd(params) : api().getModifyPhone(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 获取足迹列表数据
     */
    public void getFootPrintList(Map<String, String> params, FootPrintListIView footPrintListIView){
        // Foot-print list. The FootPrintBean payload goes to the view whole, and login-invalid is
        // forwarded.
        subscriber(SFHttp(api().getFootPrintList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<FootPrintBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<FootPrintBean> result) {
                        footPrintListIView.getFootPrintListOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        footPrintListIView.getFootPrintListOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        footPrintListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        footPrintListIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 获取钱包信息
     */
    public void getWalletInfo(Map<String, String> params,WalletInfoIView walletInfoIView){
        // Wallet summary. The WalletInfoBean in result.data goes to getWalletInfoOnSuccess
        // unchanged.
        subscriber(SFHttp(api().getWalletInfo(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<WalletInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<WalletInfoBean> result) {
                        walletInfoIView.getWalletInfoOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        walletInfoIView.getWalletInfoOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        walletInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        walletInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 获取钱包类型列表
     */
    public void getWalletList(Map<String, String> params, WalletListIVew walletListIVew){
        // Wallet type list. It decodes to WalletTypeListBean, which reaches the view through
        // getWalletTypeListOnSuccess.
        subscriber(SFHttp(api().getWalletTypeList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<WalletTypeListBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<WalletTypeListBean> result) {
                        walletListIVew.getWalletTypeListOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        walletListIVew.getWalletInfoOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        walletListIVew.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        walletListIVew.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 钱包提现
     */
    public void getWalletWithdraw(Map<String, String> params,GeneralIView generalIView){
        // Withdrawal request. The payload is typed Object, so the view receives only resultMsg,
        // and anything else in the reply is not read.
        subscriber(SFHttp(api().getWalletWithdraw(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 协议请求
     */
    public void getAgreementInfo(Map<String, String> params,AgreementIView agreementIView){
        // Agreement text request. An AgreementBean payload goes to getAgreementInfoOnSucess, and
        // login-invalid is forwarded.
        subscriber(SFHttp(api().getAgreement(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<AgreementBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<AgreementBean> result) {
                        agreementIView.getAgreementInfoOnSucess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        agreementIView.getAgreementInfoOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        agreementIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        agreementIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 申请成为小店
     */
    public void getShopApply(Map<String, String> params,GeneralIView generalIView){
        // Shop application. Its Object payload means only resultMsg reaches the view on success.
        subscriber(SFHttp(api().getShopApply(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {

                    }
                }));
    }
}
