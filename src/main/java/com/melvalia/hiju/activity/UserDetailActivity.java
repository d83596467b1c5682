/*
 * Shows one user's profile page. initView reads the target user id from the intent. initData asks
 * UserPresenter for that user's info, and setUserData fills the header, the shop or personal
 * block, the follow button label, the "more" menu entries and a two-tab pager of fragments. The
 * load-state view passed in through getLoadView shows the loading, success, failure and no-network
 * screens, and its error listener runs initData again. The follow click and the menu's blacklist
 * entry call presenters, and on success they flip followType or blackType locally, so the next
 * click sends the updated state.
 */
package com.melvalia.hiju.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.UserInfoIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.adapter.UserVideoPageAdapter;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.UserInfo;
import com.melvalia.hiju.fragment.UserLikeFragment;
import com.melvalia.hiju.fragment.UserWorkFragment;
import com.melvalia.hiju.im.activity.ChatActivity;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.presenter.UserPresenter;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 用户主页
 */
public class UserDetailActivity extends BaseActivity {
    @BindView(R.id.rootView)
    CoordinatorLayout rootView;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.imgHead)
    CircleImageView imgHead;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.tvHjNumber)
    TextView tvHjNumber;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.imgSex)
    ImageView imgSex;
    @BindView(R.id.imgIsVerified)
    ImageView imgIsVerified;
    @BindView(R.id.imgUseType)
    ImageView imgUseType;
    @BindView(R.id.tvFriendsCount)
    TextView tvFriendsCount;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.tvFollowCount)
    TextView tvFollowCount;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.layoutUser)
    LinearLayout layoutUser;
    @BindView(R.id.layoutShop)
    LinearLayout layoutShop;
    @BindView(R.id.tvShopLocation)
    TextView tvShopLocation;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.tvShopTime)
    TextView tvShopTime;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;

    /**
     * Id of the profile being viewed, sent as toUserPid in every request. It is compared with the
     * logged-in user's pid to hide the follow button on one's own page.
     */
    private String toUserId = "";
    private UserPresenter presenter;
    /**
     * Created on the first follow click, so it can still be null when onDestroy runs.
     */
    private HomePresenter homePresenter;
    /**
     * Assigned only in getLoadView. initData and the info callbacks use it to switch between the
     * START, SUCCESS, FAILURE and NOTNETWORK screens.
     */
    private LoadDataView loadDataView;
    private LSProgressDialog progressDialog;

    /**
     * Set by setUserData. The chat, report and shop handlers read its pid, name and shopPid.
     */
    private UserInfo.UserBean userBean;
    @BindView(R.id.imgUserIsShop)
    ImageView imgUserIsShop;
    /**
     * Labels of the "more" dialog. Indexes 0, 1 and 2 map to chat, blacklist toggle and report.
     * The middle label switches between "黑名单" and "移出黑名单" together with blackType.
     */
    private String[] titleTab;
    /**
     * Stays -1 when the intent has no "position" extra.
     */
    private int videoPosition;
    /**
     * 1 means not blacklisted (blackState "0") and 2 means blacklisted. It is passed to
     * getBlackState and flipped after each successful request.
     */
    private int blackType;  //黑名单状态
    /**
     * Parsed from followState and passed to addFollowUser as the current state. A successful
     * toggle only ever sets it to 0 or 1.
     */
    private int followType; //0 未关注  1 已关注  2 相互关注

    @Override
    protected int layoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new UserPresenter();
        toUserId = getIntent().getStringExtra("key_user_pid");
        videoPosition = getIntent().getIntExtra("position", -1);
        listFragment = new ArrayList<>();
        progressDialog = new LSProgressDialog(this);
    }

    @Override
    protected void initData() {
        // Shows the loading screen before the request goes out.
        loadDataView.changeStatusView(ViewStatus.START);
        // toUserPid is always sent. The caller's pid and token are added only when logged in, so a
        // guest can still view a profile.
        Map<String, String> map = new HashMap<>();
        map.put("toUserPid", toUserId);
        if (HJApplication.getInstance().isLogin()) {
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());
            map.put("fromUserToken", HJApplication.getInstance().getToken());
        }
        if (toUserId.equals(HJApplication.getInstance().getUserPid())) {
            tvFollow.setVisibility(View.GONE);
        }
        presenter.getUserInfo(map, new UserInfoIView() {
            @Override
            public void getUserInfoSuccess(UserInfo userInfo) {
                setUserData(userInfo);
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void getUserInfoFailure(String reason) {
                ToastUtils.showShort(UserDetailActivity.this, reason);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String failureMsg) {
                ToastUtils.showShort(UserDetailActivity.this, failureMsg);
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }

            @Override
            public void onLoginInvalid(String failureMsg) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(UserDetailActivity.this, failureMsg);
                showLoginOther();
            }
        });
    }

    @OnClick({R.id.imgClose, R.id.imgMore, R.id.tvFollow, R.id.tvGoshop})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.tvFollow:  //关注
                // Following needs a login; a guest gets the login prompt and no request is sent.
                if (!HJApplication.getInstance().isLogin()) {
                    showLoginOther();
                    return;
                }
                getFollowState();
                break;
            case R.id.imgMore:  //点击"更多"
                if (!HJApplication.getInstance().isLogin()) {
                    ToastUtils.showShort(this, "请先登录  ");
                    return;
                }
                // The dialog is built from titleTab as it stands at click time, so after a
                // blacklist toggle the middle entry shows the new label.
                DialogUtils.listDiaLog(UserDetailActivity.this, titleTab,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtils.show("点击了:", titleTab[which]);
                                // Login is checked again when an item is chosen; a logged-out user
                                // gets the login prompt instead of any action.
                                if (!HJApplication.getInstance().isLogin()) {
                                    showLoginOther();
                                } else if (which == 0) { //私信
                                    //是否与自己私信
                                    if (userBean.userPid.equals(HJApplication.getInstance().getUserPid())) {
                                        ToastUtils.showShort(UserDetailActivity.this, "不能和自己聊天");
                                        return;
                                    }
                                    startActivity(new Intent(UserDetailActivity.this, ChatActivity.class)
                                            .putExtra("targetId", userBean.userPid)
                                            .putExtra("conv_title", userBean.userName));

                                } else if (which == 1) {  //加黑名单
                                    getBlackState();
                                } else if (which == 2) {  //举报
                                    startActivity(new Intent(UserDetailActivity.this, VideoReportActivity.class)
                                            .putExtra("user_pid",userBean.userPid)
                                            .putExtra("report_type", "2"));
                                }
                            }
                        });
                break;
            case R.id.tvGoshop:     //进入店铺详情页
                startActivity(new Intent(this, ShopDetailsActivity.class)
                        .putExtra("shop_id", userBean.shopPid));
                break;
        }
    }

    /**
     * Sends a follow or unfollow request with the current followType, then flips the state locally
     * on success. 1 or 2 becomes 0 with label "关注", and 0 becomes 1 with "已关注". For example, a
     * mutual follow (2) clicked once becomes 0; clicked again it becomes 1, not 2.
     */
    private void getFollowState() {
        Map<String, String> map = new HashMap<>();
        map.put("toUserPid", toUserId);
        if (HJApplication.getInstance().isLogin()) {
            map.put("fromUserPid", HJApplication.getInstance().getUserPid());
            map.put("fromUserToken", HJApplication.getInstance().getToken());
        }
        // Shown before the request and dismissed in each of the four callbacks, whatever the
        // outcome.
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (homePresenter == null) {
            homePresenter = new HomePresenter();
        }
        homePresenter.addFollowUser(map, followType, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object obj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (followType == 2 || followType == 1) {
                    tvFollow.setText("关注");
                    followType = 0;
                } else {
                    followType = 1;
                    tvFollow.setText("已关注");
                }
                // The toast shows the object returned by the presenter as text.
                ToastUtils.showShort(UserDetailActivity.this, obj.toString());

            }

            @Override
            public void getDataOnFailure(String failuer) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, failuer);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, message);
            }
        });
    }

    /**
     * 加入黑名单
     */
    private void getBlackState() {
        Map<String, String> map = new HashMap<>();
        map.put("toUserPid", toUserId);
        if (HJApplication.getInstance().isLogin()) {
            map.put("userPid", HJApplication.getInstance().getUserPid());
            map.put("userToken", HJApplication.getInstance().getToken());
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        presenter.getBlackState(map, blackType, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object obj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A successful toggle from 1 (not blacklisted) sets 2 and the "移出黑名单" label. From
                // any other value it sets 1 and "黑名单".
                if (blackType == 1) {
                    titleTab = new String[]{"私信", "移出黑名单", "举报"};
                    blackType = 2;
                } else {
                    blackType = 1;
                    titleTab = new String[]{"私信", "黑名单", "举报"};
                }
                ToastUtils.showShort(UserDetailActivity.this, obj.toString());
            }

            @Override
            public void getDataOnFailure(String failuer) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, failuer);
            }

            @Override
            public void onNetworkFailure(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort(UserDetailActivity.this, message);
            }
        });
    }

    /**
     * Created in initView. Each setUserData call appends the work fragment and then the like
     * fragment, matching the order of the title array.
     */
    private List<Fragment> listFragment;

    /**
     * Copies the fetched user into the header views, then picks the shop or personal block by
     * userType. It then derives followType and blackType with their labels, and builds the two-tab
     * pager.
     */
    private void setUserData(UserInfo userInfo) {
        userBean = userInfo.userInfo;
        tvUserName.setText(userBean.userName);
        tvHjNumber.setText("嗨Ju号  " + userBean.userNumber);
        Glide.with(this).load(userBean.headImg)
                .error(R.mipmap.icon_head).into(imgHead);
        // Each badge shows only when its status string ends with "2": "2" shows it, "1" hides it.
        imgIsVerified.setVisibility(userInfo.userInfo.authUserStatus.endsWith("2") ? View.VISIBLE : View.GONE);
        imgUseType.setVisibility(userInfo.userInfo.authInfluencerStatus.endsWith("2") ? View.VISIBLE : View.GONE);
        tvFansCount.setText(userBean.fansCount);
        tvFollowCount.setText(userBean.followCount);
        tvFriendsCount.setText(userBean.friendCount);
        tvLikeCount.setText(userBean.praiseCount);
        // Shop accounts get the shop block and the shop badge. The personal block, with sex,
        // birthday and signature, is hidden for them.
        if (userBean.userType.equals("1")) { //userType  用户类型   1 店铺   0 普通用户
            layoutShop.setVisibility(View.VISIBLE);
            layoutUser.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userBean.shopAddress)) {
                tvShopLocation.setText(userBean.shopAddress);
            } else {
                // Each missing shop field is shown as "空".
                tvShopLocation.setText("空");
            }
            tvShopPhone.setText(TextUtils.isEmpty(userBean.shopPhone) ? "空" : " 电话：" + userBean.shopPhone);
            // Hours need both ends. For example, start "09:00" with an empty end shows "空".
            if (TextUtils.isEmpty(userBean.businessHoursStart) || TextUtils.isEmpty(userBean.businessHoursEnd)) {
                tvShopTime.setText("空");
            } else {
                tvShopTime.setText("营业时间" + userBean.businessHoursStart + "--" + userBean.businessHoursEnd);
            }
            imgUserIsShop.setVisibility(View.VISIBLE);
        } else {
            //userSex :性别 0 是男  其他是女
            imgSex.setImageResource(userInfo.userInfo.userSex.equals("0") ?
                    R.mipmap.icon_sex : R.mipmap.icon_sex_girl);
            if (TextUtils.isEmpty(userInfo.userInfo.dateOfBirth)) {
                tvBirthday.setVisibility(View.GONE);
            } else {
                tvBirthday.setText("生日  " + userInfo.userInfo.dateOfBirth);
            }

            // An empty signature leaves the layout's default text in place.
            if (!TextUtils.isEmpty(userBean.userSignature)) {
                tvSignature.setText(userBean.userSignature);
            }
        }
        //followState 关注状态  0 关注  1 已关注  2 相互关注
        if (!TextUtils.isEmpty(userBean.followState)) {
            // An empty followState keeps the previous followType. A value other than "0", "1" or
            // "2" sets followType but leaves the label unchanged.
            followType = Integer.parseInt(userBean.followState);
            switch (userBean.followState) {
                case "0":
                    tvFollow.setText("关注");
                    break;
                case "1":
                    tvFollow.setText("已关注");
                    break;
                case "2":
                    tvFollow.setText("相互关注");
                    break;
            }
        }
        if (!TextUtils.isEmpty(userBean.blackState)) {
            // An empty blackState leaves titleTab and blackType untouched.
            if (userBean.blackState.equals("0")) {   //blackState 黑名单  1 已有   0 没有
                titleTab = new String[]{"私信", "黑名单", "举报"};
                blackType = 1;
            } else {
                blackType = 2;
                titleTab = new String[]{"私信", "移出黑名单", "举报"};
            }
        }
        // Both tabs load content for the viewed user's pid.
        listFragment.add(new UserWorkFragment(userBean.userPid));
        listFragment.add(new UserLikeFragment(userBean.userPid));
        String[] title = {"作品", "喜欢"};
        // The adapter pairs fragments with titles by index: 0 is "作品" and 1 is "喜欢".
        UserVideoPageAdapter adapter = new UserVideoPageAdapter(getSupportFragmentManager(), listFragment, title);
        viewPage.setAdapter(adapter);
        // Builds the tabs from the adapter's titles and keeps tab selection in sync with paging.
        tabLayout.setupWithViewPager(viewPage);
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        // Returns the root layout as the container the load-state view is attached to.
        return rootView;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
        // The error screen's retry action reruns the whole info request.
        this.loadDataView.setErrorListner(view -> initData());
    }

    @Override
    protected void onDestroy() {
        // Both presenters are released after the base class teardown; homePresenter exists only if
        // follow was clicked.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (homePresenter != null) {
            homePresenter.destroy();
        }
    }

}
