package com.melvalia.hiju;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.melvalia.hiju.constatns.AppContacts;
import com.melvalia.hiju.constatns.SPTool;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.ugckit.UGCKit;

/**
 * The app: sets up the stored values, chat, push, share and the video kit on start. The login values are read
 * from SPTool on every call, so they follow login and logout at once.
 */
public class HJApplication extends Application {

    private static HJApplication instance;

    /**
     * Push type and challenge id that the next published video carries: the release button sets
     * "1" and "", the challenge page its own values.
     */
    private String videoPushType = "1";
    private String challengeId = "";

    public static HJApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPTool.init(this);
        JMessageClient.init(this);
        JPushInterface.init(this);
        MobSDK.init(this);
        UGCKit.init(this);
        // 下拉刷新的头部和上拉加载的尾部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserPid()) && !TextUtils.isEmpty(getToken());
    }

    public String getUserPid() {
        return SPTool.getStringValue(AppContacts.KEY_USER_PID, "");
    }

    public String getToken() {
        return SPTool.getStringValue(AppContacts.KEY_TOKEN, "");
    }

    public String getUserType() {
        return SPTool.getStringValue(AppContacts.KEY_USER_TYPE, "");
    }

    public String getVideoPushType() {
        return videoPushType;
    }

    public void setVideoPushType(String videoPushType) {
        this.videoPushType = videoPushType;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }
}
