// Stand-in for ShareSDK's one-key share: no share sheet or platform app here; it reports completion.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> mParams = new HashMap<>();
    private PlatformActionListener mCallback;

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    /** Shares to the chosen platform and reports completion with the shared fields. */
    public void show(Context context) {
        // Nothing is shared and no panel opens. With no platform set this cancels, where
        // OnekeyShare shows its platform panel; otherwise it completes at once.
        Platform platform = ShareSDK.getPlatform((String) mParams.get("platform"));
        if (mCallback == null) return;
        if (platform == null) {
            mCallback.onCancel(null, Platform.SHARE);
        } else {
            mCallback.onComplete(platform, Platform.SHARE, new HashMap<>(mParams));
        }
    }
}
