/*
 * Opens the OnekeyShare dialog for a title, text, image and link. Some fields are set only for a
 * given platform. The callbacks log success, error or cancel, and the dialog is shown with
 * MobSDK's context.
 */
package com.melvalia.hiju.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 说明：分享工具类
 */
public class ShareUtil {

    /**
     * 分享
     */
    public static void showShare(String platform, String title, String imgUrl, String text, String url) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.show("share","分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.show("share","分享失败:"+throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.show("share","分享取消");
            }
        });
        //指定分享的平台
        if (platform != null){
            oks.setPlatform(platform);
        }
        oks.setTitle(title);
        // Only QQ receives the link as a title URL.
        if (QQ.NAME.equals(platform)){
            oks.setTitleUrl(url);
        }
        oks.setText(text);
        // For QQ, imgUrl must be a local file path; every other platform treats it as a remote
        // URL.
        if (QQ.NAME.equals(platform)){  //QQ使用本地图片路径
            oks.setImagePath(imgUrl);
        }else {  //其他平台使用图片地址
            oks.setImageUrl(imgUrl);
        }
        // Only WeChat gets the link URL; other platforms share without one.
        if (Wechat.NAME.equals(platform)){
            oks.setUrl(url);
        }
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

}
