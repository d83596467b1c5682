// Stand-in for JMessage's chat account profile.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    public enum Field {
        nickname
    }

    /**
     * Every user reports this one fixed app key, unlike the real SDK, where it is the key of the
     * user's own app.
     */
    static final String APP_KEY = "hiju";

    private final String mUserName;
    private String mNickname;
    private String mAvatarPath;

    public UserInfo(String userName, String nickname) {
        mUserName = userName;
        mNickname = nickname;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public void setAvatarPath(String path) {
        mAvatarPath = path;
    }

    /** Answers 0 with the avatar set by updateUserAvatar, 871311 when there is none. */
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        Bitmap bitmap = mAvatarPath == null ? null : BitmapFactory.decodeFile(mAvatarPath);
        if (bitmap == null) {
            callback.gotResult(871311, "avatar not found", null);
        } else {
            callback.gotResult(0, "Success", bitmap);
        }
    }
}
