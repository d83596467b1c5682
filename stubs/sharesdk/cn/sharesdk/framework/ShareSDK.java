// Stand-in for ShareSDK's platform registry.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        // Only these four platforms are registered, far fewer than ShareSDK provides.
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ()}) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }
}
