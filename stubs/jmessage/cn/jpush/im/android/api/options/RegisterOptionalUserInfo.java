// Stand-in for JMessage's optional profile fields given at registration.
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
    private String mNickname;

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getNickname() {
        return mNickname;
    }
}
