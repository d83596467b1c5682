// Stand-in for a ShareSDK platform: sign-in answers with the account of /sharesdk-stand-in.properties.
package cn.sharesdk.framework;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mAuthValid;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** The stand-in has every platform's app installed. */
    public boolean isClientValid() {
        // ShareSDK instead checks whether the platform's app is installed on the device.
        return true;
    }

    public boolean isAuthValid() {
        return mAuthValid;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
        mAuthValid = false;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void showUser(String account) {
        // The account argument is ignored and no platform is contacted, and the listener is called
        // before this returns, unlike ShareSDK's asynchronous request.
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        Map<String, String> account = new HashMap<>();
        try (InputStream in = Platform.class.getResourceAsStream("/sharesdk-stand-in.properties")) {
            if (in == null) throw new IllegalStateException("sharesdk-stand-in.properties not found");
            Properties p = new Properties();
            p.load(new InputStreamReader(in, "UTF-8"));
            for (String key : p.stringPropertyNames()) {
                account.put(key, p.getProperty(key));
            }
        } catch (Exception e) {
            if (mListener != null) mListener.onError(this, action, e);
            return;
        }
        mDb.putAll(account);
        mAuthValid = true;
        if (mListener != null) mListener.onComplete(this, action, new HashMap<String, Object>(account));
    }
}
