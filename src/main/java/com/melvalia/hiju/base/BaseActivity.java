/*
 * Base screen that styles the status bar by concrete subclass, then runs a fixed setup: inflate
 * layoutId(), bind views, initView, wrap the loadDataViewLayout() view in a LoadDataView, and
 * initData. MainActivity, ClassifyActivity and ShopDetailsActivity skip the styling. LoginActivity
 * and UserDetailActivity get a transparent bar drawn over content, and every other subclass gets a
 * white bar with dark icons.
 */
package com.melvalia.hiju.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.MainActivity;
import com.melvalia.hiju.activity.ClassifyActivity;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.ShopDetailsActivity;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;

public abstract class BaseActivity extends AppCompatActivity {

    private Context context;
    private LoadDataView mLoadView;

    /**
     * Needed because the default branch calls setStatusBarColor, an API 21 method, without a
     * version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof MainActivity) && !(this instanceof ClassifyActivity) && !(this instanceof ShopDetailsActivity)){
            if (this instanceof LoginActivity){
                showStatusBar(Color.TRANSPARENT, true);
            }else if (this instanceof UserDetailActivity){
                showStatusBar(Color.TRANSPARENT, false);
            }else {
                getWindow().setStatusBarColor(Color.WHITE);//顶部显示白色
                setStatusBarTextColor(getWindow(), true);//顶部白底黑字
            }
        }
        // ButterKnife.bind must follow setContentView so the views exist, and initViewGroup needs
        // the layout attached so the wrapped view has a parent.
        setContentView(layoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initViewGroup();
        initData();
    }

    /**
     * Replaces the subclass's view in its parent with a LoadDataView built around it, appended
     * with MATCH_PARENT params. A null or parentless view leaves mLoadView null and getLoadView
     * uncalled.
     */
    private void initViewGroup() {
        ViewGroup view = loadDataViewLayout();
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
                mLoadView = new LoadDataView(this, view);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                viewGroup.addView(mLoadView, params);
                getLoadView(mLoadView);
            }
        }
    }

    /**
     * Outside MainActivity the toast text differs, and this activity also finishes after starting
     * LoginActivity.
     */
    protected void showLoginOther(){
        ToastUtils.showShort(this,this instanceof MainActivity ? "请先登录" : "登录过期，请重新登录");
        startActivity(new Intent(this, LoginActivity.class));
        if (!(this instanceof MainActivity)){
            finish();
        }
    }

    /**
     * Unlike the no-argument form, this never finishes the activity.
     */
    protected void showLoginOther(String msg){
        ToastUtils.showShort(this,msg);
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected boolean isLogin(){
        HJApplication app = HJApplication.getInstance();
        return app.isLogin();
    }

    protected abstract int layoutId();

    /**
     * May return null to skip the wrapping.
     */
    protected abstract ViewGroup loadDataViewLayout();

    protected abstract void getLoadView(LoadDataView loadView);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setSystemUiVisibility replaces the existing flags, so content is drawn under the status bar;
     * islight true requests dark icons.
     */
    public void showStatusBar(int color, boolean islight){
        View decorView = getWindow().getDecorView();
        //Lay the content out behind the status bar
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);//The Settings of the status bar color
        }
        setStatusBarTextColor(getWindow(), islight);//The Settings of the status bar font color
    }

    /**
     * Keeps the current flags and adds layout-stable; only on API 23 and up does it set or clear
     * the light-status-bar flag.
     */
    public static void setStatusBarTextColor(Window window, boolean lightStatusBar) {
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//固定显示状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//黑字
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//白字
            }
        }
        decor.setSystemUiVisibility(ui);
    }
}
