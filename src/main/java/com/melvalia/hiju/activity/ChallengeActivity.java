/*
 * Hosts the challenge web page in a WebView and bridges it to native code. initView enables
 * JavaScript and DOM storage, registers a JS object named Android, and loads the page with the
 * current user's pid and token in the query string. Links on the same https host stay in the
 * WebView, and any other URL goes to the system as an ACTION_VIEW intent. The page calls back
 * through the bridge either to record the challenge id and video type in the application object
 * and open the video popup, or to start a WeChat share of a video.
 */
package com.melvalia.hiju.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.util.ShareUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ReleaseVideoPopup;
import com.melvalia.hiju.weights.progress.BKToolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战赛
 */
public class ChallengeActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.webView)
    WebView webView;

    private ReleaseVideoPopup videoPopup;

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolBar.getTvTitle().setText("挑战赛");
        toolBar.getBtnLeft().setOnClickListener(view -> finish());

        WebSettings webSettings = webView.getSettings();
        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        //support localStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 添加js交互接口类，并起别名 Android
        webView.addJavascriptInterface(new AndroidAndJSInterface(), "Android");
        // 加载网页
        webView.loadUrl("https://www.app-host.example/payhtml/challenge.html?userPid=" + HJApplication.getInstance().getUserPid() + "&token=" + HJApplication.getInstance().getToken());
        // Every branch returns true, so the WebView never navigates on its own: in-app pages are
        // loaded explicitly and everything else leaves the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // If no app can handle the URL, the exception is only logged and the page
                    // stays where it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Matches by scheme and host only, case-insensitively. Path and port are not checked, and an
     * http link to the same host counts as external.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.app-host.example".equalsIgnoreCase(uri.getHost());
    }

    class AndroidAndJSInterface {
        @JavascriptInterface
        public void getChallengeInfo(String data) {
            // Logged before parsing, so malformed input still appears in the log.
            LogUtils.show("challenge_JS_callback", "" + data);
            try {
                // getString throws JSONException when a key is missing, which skips both setters;
                // the popup below is still shown because it sits outside the try.
                JSONObject jsonObject = new JSONObject(data);
                String videoType = jsonObject.getString("videoType");
                String challengeId = jsonObject.getString("activityPid");
                if (!TextUtils.isEmpty(videoType)) {
                    HJApplication.getInstance().setVideoPushType(videoType);
                }
                if (!TextUtils.isEmpty(challengeId)) {
                    //挑战赛,挑战赛id
                    HJApplication.getInstance().setChallengeId(challengeId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Created on first use and reused after that, on the UI thread: the page calls this
            // on the WebView's bridge thread.
            runOnUiThread(() -> {
                if (videoPopup == null) {
                    videoPopup = new ReleaseVideoPopup(ChallengeActivity.this);
                }
                videoPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).showPopupWindow();
            });
        }

        @JavascriptInterface
        public void getWeChatShare(String data) {
            LogUtils.show("wechat_share_js_callback", "" + data);
            // If any of the five keys is missing, getString throws, so nothing is shared, no toast
            // appears, and the exception is only logged.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String videoPid = jsonObject.getString("videoPid");
                String userPid = jsonObject.getString("userPid");
                String userName = jsonObject.getString("userName");
                String videoDesc = jsonObject.getString("videoDesc");
                String videoImg = jsonObject.getString("videoImg");

                // videoImg is not checked. The other four must be non-empty or only a toast
                // appears. For example, videoPid 42 gives the link query ?videoPid=42. Both run on
                // the UI thread, not the bridge thread.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(videoPid) && !TextUtils.isEmpty(userPid) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(videoDesc)) {
                        ShareUtil.showShare(Wechat.NAME, userName + "的HiJU", videoImg, videoDesc, "https://www.app-host.example/examination/video.html" + "?videoPid=" + videoPid);
                    } else {
                        ToastUtils.showShort(ChallengeActivity.this, "数据有误，无法分享");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing to load here; all content comes from the web page.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
