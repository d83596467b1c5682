/*
 * Runs in the background to report how long a video was watched. onCreate registers with the
 * default EventBus and creates the VideoPresenter, and onDestroy unregisters. Between the two,
 * each "report_video_time" event whose time and video id are both non-empty is sent to the server,
 * together with the user pid and token taken from HJApplication. A successful report posts
 * "report_video_refresh" so other subscribers can reload. On Android O and later the service also
 * creates a low-importance notification channel and moves itself to the foreground.
 */
package com.melvalia.hiju.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.VideoReportTimeBean;
import com.melvalia.hiju.presenter.VideoPresenter;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HiPlusService extends Service {

    public static final String CHANNEL_ID_STRING = "service_01";
    private VideoPresenter videoPresenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onTimeEvent receive posts on the main thread, and it must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        videoPresenter = new VideoPresenter();
        //获取NotificationManager实例
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only on O and above is a channel required and startForeground called, with notification
        // id 1; below O the service stays a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            //这里的IMPORTANCE_LOW表示低优先级通知
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            //向notificationManager注册渠道
            notificationManager.createNotificationChannel(mChannel);
            //创建Notification对象
            Notification notification = new Notification.Builder(getApplicationContext(),CHANNEL_ID_STRING).build();
            //将service置于前台
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default restart behaviour and does no work per start; all work arrives through
        // events.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "report_video_time")
    public void onTimeEvent(VideoReportTimeBean reportTimeBean){
        // A null or empty time or video id drops the event silently, without reporting or
        // notifying.
        if (!TextUtils.isEmpty(reportTimeBean.time) && !TextUtils.isEmpty(reportTimeBean.videoId)){
            getLoookTime(reportTimeBean.time, reportTimeBean.videoId);
        }
    }

    /**
     * 上报观看时长
     */
    private void getLoookTime(final String time, String videoId) {

        // Request body: user pid and token from the application singleton, plus the video pid and
        // watched time, all as strings.
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("videoPid", videoId);
        map.put("lookTime", time);
        videoPresenter.getLookVideoTime(map, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object data) {
                LogUtils.show("上报时长",data.toString()+time);
                // The integer 1 is posted under the refresh tag, so only subscribers to that tag
                // react.
                EventBus.getDefault().post(1, "report_video_refresh");  //成功后发送刷新通知
            }

            @Override
            public void getDataOnFailure(String message) {
                LogUtils.show("上报时长失败",message);
                // The service itself is passed as the toast context, since there is no activity.
                ToastUtils.showShort(HiPlusService.this, "上报时长失败" + message);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(HiPlusService.this, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                // An expired login is only logged: no toast and no refresh.
                LogUtils.show("上报时长过期",message);
            }
        });
    }
}
