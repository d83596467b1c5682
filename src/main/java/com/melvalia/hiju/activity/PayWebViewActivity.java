/*
 * Hosts a web checkout page in a WebView and turns its outcome into an activity result. initView
 * sets up the WebView, opens the pay page and sends WeChat and Alipay scheme links to outside
 * apps. initData installs a progress listener that, once a load reaches 100, hands the PayBean
 * from the intent to the page as JSON through its getJson function. The page reports back by
 * calling Android.getJsCallBak, which sets result code 1 with the reported payStatus and finishes.
 * loadDataView is shared state: getLoadView assigns it and initData reads it.
 */
package com.melvalia.hiju.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.bean.PayBean;
import com.melvalia.hiju.util.LogUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebViewActivity extends BaseActivity{
    @BindView(R.id.toolBar)
    BKToolbar toolBar;
    @BindView(R.id.webView)
    WebView webView;

    private LoadDataView loadDataView;
    /**
     * Read from the "pay_bean" extra in initView. initData serializes it for the page, and the JS
     * callback reads its payType, so both depend on the extra being present.
     */
    private PayBean payBean;

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Leaving through the toolbar reports result code 1 with payStatus 1, the same as
        // onBackPressed, so the caller gets a payStatus extra either way.
        toolBar.getBtnLeft().setOnClickListener(view -> {
            Intent intent=new Intent();
            intent.putExtra("payStatus",1);
            setResult(1,intent);
            finish();
        });

        payBean = (PayBean) getIntent().getSerializableExtra("pay_bean");

        //设置属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Caching is turned off and the cache cleared below, so each visit fetches the pay page
        // fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //清除缓存加载新的数据
        webView.clearCache(true);

        //与js交互
        webView.addJavascriptInterface(new AndroidAndJSInterface(),"Android");

        String payUrl = "https://www.app-site.example/payhtml/pay.html";
        String site = "https://www.app-site.example";
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer",site);

        webView.loadUrl(payUrl);

        /*跳转支付宝客户端支付start*/
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A WeChat pay link is passed via ACTION_VIEW to whichever app handles the scheme.
                // Returning true stops the WebView from loading the link itself.
                if (url.startsWith("weixin://wap/pay?")){//微信
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                }else{//支付宝
                    final Activity activity = PayWebViewActivity.this;
                    // Alipay scheme links are opened the same way. If starting the activity
                    // throws, for example because no app handles the scheme, a dialog offers to
                    // open the Alipay download page instead.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(PayWebViewActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    } else {
                        // Any other URL falls through to the default handling, which lets the
                        // WebView load it in place.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }
        });
        /*跳转支付宝客户端支付end*/
    }

    @Override
    public void onBackPressed(){
        Intent intent=new Intent();
        intent.putExtra("payStatus",1);
        setResult(1,intent);
        finish();
    }


    @Override
    protected void initData() {
        // loadDataView is only assigned in getLoadView, so that must run before this. The status
        // stays START until the page reports full progress.
        loadDataView.changeStatusView(ViewStatus.START);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each time progress reaches 100, the status switches to SUCCESS and the bean's
                // JSON is passed to the page's getJson as a single-quoted string argument.
                if (newProgress == 100) {
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    Gson gson = new Gson();
                    String jsonData=gson.toJson(payBean);
                    LogUtils.show("H5支付json",jsonData);
                    webView.loadUrl("javascript:getJson('"+jsonData+"')");
                }
            }
        });
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return webView;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        loadDataView.setErrorListner(view -> {
            // Retrying resets the first-load state and reruns initData. That only resets the
            // status and reinstalls the progress client; it does not reload the page.
            loadView.setFirstLoad();
            initData();
        });
    }

    class AndroidAndJSInterface{

        @JavascriptInterface
        public void getJsCallBak(String json){
        LogUtils.show("JS_callback",json+"");

            try {
                JSONObject jsonObject=new JSONObject(json);
                int status=jsonObject.getInt("payStatus");

                Intent intent=new Intent();
                if (payBean.payType.equals("1")) {
                    String exchangeId = jsonObject.getString("exchangeId");
                    intent.putExtra("exchangeId",exchangeId);
                }
                intent.putExtra("payStatus",status);
                setResult(1,intent);
                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
