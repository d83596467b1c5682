/*
 * This is the "我的" (mine) screen. When the user is logged in it loads their own profile through
 * UserPresenter, then fills the header, counters and badges and adapts the menu to the account
 * type. When logged out it shows a login prompt instead. Profile loads start from initData, from
 * pull-to-refresh, from a "refresh_user_info" EventBus event, and from edit, verification or QR
 * taps made while no profile is held. userInfo is set by a successful load and read by isLogged
 * and the click handler. userType is copied from the application inside isLogged and picks the
 * reserve screen. Tapping the background leads to a single-image picker, and the chosen file is
 * previewed and then uploaded as a multipart form behind a progress dialog.
 */
package com.melvalia.hiju.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserInfoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.FootPrintActivity;
import com.melvalia.hiju.activity.GoodsManagerActivity;
import com.melvalia.hiju.activity.MyCollectActivity;
import com.melvalia.hiju.activity.MyCouponActivity;
import com.melvalia.hiju.activity.MyFriendsActivity;
import com.melvalia.hiju.activity.MyQRCodeActivity;
import com.melvalia.hiju.activity.MyReserveActivity;
import com.melvalia.hiju.activity.MyWalletActivity;
import com.melvalia.hiju.activity.MyWorksActivity;
import com.melvalia.hiju.activity.ReserveManagerActivity;
import com.melvalia.hiju.activity.SettingActivity;
import com.melvalia.hiju.activity.UserEditActivity;
import com.melvalia.hiju.activity.UserRelationActivity;
import com.melvalia.hiju.activity.VerifiedActivity;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.UserInfo;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineFragment extends BaseFragment{

    /**
     * Loaded from the profile's backgroundImg, with bg_mine as the error fallback. After the user
     * picks a new image it is replaced locally.
     */
    @BindView(R.id.img_bg)
    ImageView imgBg;
    /**
     * Avatar from headImg, falling back to icon_head when the load fails.
     */
    @BindView(R.id.imgHead)
    CircleImageView imgHead;
    /**
     * A userSex of "0" shows icon_sex; any other value shows icon_sex_girl.
     */
    @BindView(R.id.imgSex)
    ImageView imgSex;
    /**
     * Visible only when the profile's authUserStatus ends with "2".
     */
    @BindView(R.id.imgIsVerified)
    ImageView imgIsVerified;
    /**
     * Visible only when authInfluencerStatus ends with "2".
     */
    @BindView(R.id.imgUseType)
    ImageView imgUseType;
    /**
     * Visible only when the profile's own userType ends with "1". This is a different value from
     * the application-level userType field.
     */
    @BindView(R.id.imgUserIsShop)
    ImageView imgUserIsShop;
    /**
     * Shown only for account type "0" with a non-empty dateOfBirth, and hidden in every other
     * case, including logged out.
     */
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.tvFriendsCount)
    TextView tvFriendsCount;
    /**
     * Its text is read back by the like dialog, so the dialog shows whatever count was last
     * displayed.
     */
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.tvLookCount)
    TextView tvLookCount;
    /**
     * For accounts other than type "0" it is relabelled "预约管理" and opens ReserveManagerActivity
     * instead of MyReserveActivity.
     */
    @BindView(R.id.tvMyReserve)
    TextView tvMyReserve;
    /**
     * Made visible only for accounts other than type "0"; nothing in this code hides it again.
     */
    @BindView(R.id.tvShopWallet)
    TextView tvShopWallet;
    @BindView(R.id.tvCommManager)
    TextView tvCommManager;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvFootPrint)
    TextView tvFootPrint;
    @BindView(R.id.tvVerified)
    TextView tvVerified;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    /**
     * Shows "请登录" when logged out. Its text is passed as user_name to the follow and fans screens.
     */
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvHjNumber)
    TextView tvHjNumber;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 用户类型，"0" 为普通用户
     */
    private String userType="";
    /**
     * Stays null until a load returns a non-null profile. No code here sets it back to null, so a
     * later failure keeps the old profile while the header shows the login prompt.
     */
    private UserInfo userInfo;
    /**
     * Created in initView and destroyed in onDestroy. loadInfoData and putImageData need initView
     * to have run first.
     */
    private UserPresenter presenter;
    /**
     * 图片选择请求码
     */
    private int IMAGE_PICKER = 11;
    /**
     * Holds the path of the picked background image. It is set in onActivityResult before
     * putImageData builds the upload from it.
     */
    private String imagePath= "";
    /**
     * Created on the first upload and reused for later ones.
     */
    private LSProgressDialog progressDialog;

    /**
     * Logged-out taps on any listed view go to the login flow. Logged-in taps open the matching
     * screen or dialog.
     */
    @OnClick({R.id.img_bg, R.id.tvMyReserve, R.id.tvEdit, R.id.tvErCode, R.id.tvSetting, R.id.tvGallery, R.id.tvVerified, R.id.tvFootPrint,
            R.id.tvCollect, R.id.tvCoupon, R.id.tvCommManager, R.id.tvShopWallet, R.id.layoutFriends, R.id.layoutFansCount, R.id.layoutFollowCount, R.id.layoutLikeCount, R.id.imgHead})
    public void onViewClick(View view) {
        if (!HJApplication.getInstance().isLogin()) {
            showLoginOther();
        }else{
            // userType is "" until isLogged(true) has run, so a tap on tvMyReserve before any
            // profile load gives isUser false and opens ReserveManagerActivity.
            boolean isUser = userType.equals("0");
            // Edit, verification and the QR card read userInfo: until a profile load has set it,
            // their taps load the profile again.
            if (userInfo == null && (view.getId() == R.id.tvEdit || view.getId() == R.id.tvVerified || view.getId() == R.id.tvErCode)) {
                loadInfoData();
                return;
            }
            switch (view.getId()) {
                // A one-item list dialog; choosing that item starts the picker via editImageBg and
                // then closes the dialog.
                case R.id.img_bg:
                    String[] title={"修改背景图片"};
                    DialogUtils.listDiaLog(getActivity(), title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            editImageBg();
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                // The guard above ensures userInfo is set here. The current head, sex, name and
                // signature are handed to the edit screen.
                case R.id.tvEdit:
                    startActivity(new Intent(getActivity(), UserEditActivity.class)
                            .putExtra("user_head",userInfo.userInfo.headImg)
                            .putExtra("sex",userInfo.userInfo.userSex)
                            .putExtra("user_name",userInfo.userInfo.userName)
                            .putExtra("user_summary",userInfo.userInfo.userSignature));
                    break;
                case R.id.layoutLikeCount:
                    // With tvLikeCount showing "12", the message reads "您一共获得了12个赞".
                    DialogUtils.onlyConfirmDialog(getActivity(), "您一共获得了" + tvLikeCount.getText().toString() + "个赞", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                case R.id.layoutFollowCount://关注
                    // Follow and fans open the same screen for the current user, told apart only
                    // by type: 2 for follows and 1 for fans.
                    startActivity(new Intent(getActivity(), UserRelationActivity.class)
                            .putExtra("user_pid", HJApplication.getInstance().getUserPid())
                            .putExtra("user_name", tvUserName.getText().toString())
                            .putExtra("type", 2));
                    break;
                case R.id.layoutFansCount://粉丝
                    startActivity(new Intent(getActivity(), UserRelationActivity.class)
                            .putExtra("user_pid", HJApplication.getInstance().getUserPid())
                            .putExtra("user_name", tvUserName.getText().toString())
                            .putExtra("type", 1));
                    break;
                case R.id.layoutFriends://我的好友
                    startActivity(new Intent(getActivity(), MyFriendsActivity.class));
                    break;
                case R.id.tvMyReserve://我的预约
                    if (isUser){
                        startActivity(new Intent(getActivity(), MyReserveActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), ReserveManagerActivity.class));
                    }
                    break;
                case R.id.tvShopWallet://钱包
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    break;
                case R.id.tvCommManager://商品管理
                    startActivity(new Intent(getActivity(), GoodsManagerActivity.class));
                    break;
                case R.id.tvCoupon://优惠券
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    break;
                case R.id.tvCollect://收藏
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    break;
                case R.id.tvFootPrint:
                    startActivity(new Intent(getActivity(), FootPrintActivity.class));
                    break;
                case R.id.tvVerified://实名认证
                    // The raw authUserStatus string is forwarded so the verification screen can
                    // pick its own state.
                    startActivity(new Intent(getActivity(), VerifiedActivity.class)
                            .putExtra("authUserStatus",userInfo.userInfo.authUserStatus));
                    break;
                case R.id.tvGallery://我的作品
                    startActivity(new Intent(getActivity(), MyWorksActivity.class));
                    break;
                case R.id.tvErCode://我的二维码
                    // The QR screen opens only with a non-empty qrCode; otherwise a toast reports
                    // that the QR data is empty.
                    if (!TextUtils.isEmpty(userInfo.userInfo.qrCode)) {
                        startActivity(new Intent(getActivity(), MyQRCodeActivity.class)
                                .putExtra("qrCode", userInfo.userInfo.qrCode));
                    } else {
                        ToastUtils.showShort(getActivity(),"二维码信息为空");
                    }
                    break;
                case R.id.tvSetting://设置
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        }
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new UserPresenter();
        EventBus.getDefault().register(this);
        // Pull-to-refresh reruns initData and ends the refresh animation right after that call
        // returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
    }

    @Override
    protected void initData() {
        // When logged out, only the header is reset and no request is sent.
        if (!HJApplication.getInstance().isLogin()) {
            isLogged(false);
        } else {
            loadInfoData();
        }
    }

    /**
     * 获取用户信息
     */
    public void loadInfoData() {
        // The logged-in user's own pid is sent as toUserPid and their token as fromUserToken, so
        // the profile fetched is their own.
        Map<String, String> map = new HashMap<>();
        map.put("toUserPid", HJApplication.getInstance().getUserPid());
        map.put("fromUserToken", HJApplication.getInstance().getToken());
        presenter.getUserInfo(map, new UserInfoIView() {
            @Override
            public void getUserInfoSuccess(UserInfo info) {
                // A null profile is shown like a logged-out state, and the previously held
                // userInfo is left as it was.
                if (info != null) {
                    MineFragment.this.userInfo = info;
                    isLogged(true);
                } else {
                    isLogged(false);
                }
            }

            @Override
            public void getUserInfoFailure(String message) {
                ToastUtils.showShort(getActivity(),message);
                isLogged(false);
            }

            @Override
            public void onNetworkFailure(String message) {
                // A network failure only toasts and leaves the header as it is.
                ToastUtils.showShort(getActivity(),message);
            }

            @Override
            public void onLoginInvalid(String message) {
                // An invalid session sends the user to the login flow without changing the header.
                showLoginOther();
            }
        });
    }

    /**
     * 是否登录
     *
     * @param isLogin
     */
    private void isLogged(boolean isLogin) {
        // The logged-out path resets the name and hides signature and birthday. Counters, images
        // and menu items keep their last values. The logged-in path needs userInfo to be set.
        if (!isLogin) {
            tvUserName.setText("请登录");
            tvSignature.setVisibility(View.GONE);
            tvBirthday.setVisibility(View.GONE);
        } else {
            tvUserName.setText(userInfo.userInfo.userName);
            if (!TextUtils.isEmpty(userInfo.userInfo.userSignature)) {
                tvSignature.setText(userInfo.userInfo.userSignature);
                tvSignature.setVisibility(View.VISIBLE);
            }else {
                tvSignature.setVisibility(View.GONE);
            }
            tvHjNumber.setText("嗨JU号  " + userInfo.userInfo.userNumber);
            Glide.with(getActivity()).load(userInfo.userInfo.headImg).error(R.mipmap.icon_head).thumbnail(0.5f).into(imgHead);
            imgSex.setImageResource(userInfo.userInfo.userSex.equals("0") ? R.mipmap.icon_sex : R.mipmap.icon_sex_girl);
            Glide.with(getActivity()).load(userInfo.userInfo.backgroundImg).error(R.mipmap.bg_mine).thumbnail(0.5f).into(imgBg);
            // The menu branch below uses the account type stored in the application, not the
            // profile's userType, which only drives the shop badge.
            userType = HJApplication.getInstance().getUserType();
            tvFansCount.setText(userInfo.userInfo.fansCount);
            tvFollowCount.setText(userInfo.userInfo.followCount);
            tvFriendsCount.setText(userInfo.userInfo.friendCount);
            tvLikeCount.setText(userInfo.userInfo.praiseCount);
            // viewingTime is concatenated with "" to produce a string before it is set; the other
            // counters are set as they are.
            tvLookCount.setText(userInfo.userInfo.viewingTime + "");
            // endsWith checks only the last character, so any status string ending in "2" shows
            // the badge.
            imgIsVerified.setVisibility(userInfo.userInfo.authUserStatus.endsWith("2") ? View.VISIBLE : View.GONE);
            imgUseType.setVisibility(userInfo.userInfo.authInfluencerStatus.endsWith("2") ? View.VISIBLE : View.GONE);
            imgUserIsShop.setVisibility(userInfo.userInfo.userType.endsWith("1") ? View.VISIBLE : View.GONE);
            // Type "0" accounts get the birthday line. Every other type hides the consumer entries
            // (coupon, collect, footprint, verify, edit) and shows wallet and goods management.
            if (userType.equals("0")) {
                if (!TextUtils.isEmpty(userInfo.userInfo.dateOfBirth)) {
                    tvBirthday.setText("生日  " + userInfo.userInfo.dateOfBirth);
                    tvBirthday.setVisibility(View.VISIBLE);
                }else {
                    tvBirthday.setVisibility(View.GONE);
                }
            } else {
                tvBirthday.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
                tvCollect.setVisibility(View.GONE);
                tvFootPrint.setVisibility(View.GONE);
                tvVerified.setVisibility(View.GONE);
                tvMyReserve.setText("预约管理");
                tvEdit.setVisibility(View.GONE);
                tvShopWallet.setVisibility(View.VISIBLE);
                tvCommManager.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新数据接收
     * @param s
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "refresh_user_info")
    public void refreshingUserInfo(String s){
        // The event's string payload is ignored; any "refresh_user_info" post simply reloads the
        // profile.
        loadInfoData();
    }

    @Override
    public void onDestroy() {
        // The presenter is released and this instance is unregistered, matching the registration
        // done in initView.
        super.onDestroy();
        if (presenter != null)
            presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 编辑更新背景
     */
    private void editImageBg() {
        // Single selection with no crop is set on the shared picker instance before each launch.
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setCrop(false);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_CODE_ITEMS are handled. The picked items are read from
        // "extra_result_items".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Exactly one image must come back; any other count leaves the background and
                // imagePath unchanged.
                if (images != null && images.size() == 1) {
                    imagePath = images.get(0).path;
                    // The preview is shown before the upload starts, so it stays even if the
                    // upload later fails.
                    Glide.with(getActivity()).load(images.get(0).path).into(imgBg);
                    putImageData();
                }
            }else {
                ToastUtils.showShort(getActivity(),"没有选择照片");
            }
        }
    }

    /**
     * 修改数据
     */
    private void putImageData() {
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(getActivity());
        }
        progressDialog.show();
        // The form carries userToken, userPid and the image file as backgroundImg under its own
        // file name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userToken", HJApplication.getInstance().getToken());
        builder.addFormDataPart("userPid", HJApplication.getInstance().getUserPid());
        File file = new File(imagePath);
        builder.addFormDataPart("backgroundImg", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Success, failure and network callbacks move to the UI thread via runOnUiThread before
        // dismissing the dialog and toasting. onLoginInvalid dismisses directly.
        presenter.editUserInfo("/user/userInfo/updateUser", builder, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On success the toast shows the result object's toString.
                        ToastUtils.showShort(getActivity(), object.toString());
                    }
                });
            }

            @Override
            public void getDataOnFailure(String message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), message);
                    }
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), message);
                    }
                });
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                showLoginOther();
            }
        });
    }
}
