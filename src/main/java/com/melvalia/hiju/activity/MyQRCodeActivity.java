/*
 * Shows a QR code image, loaded with Glide from the URL in the "qrCode" intent extra, and lets the
 * user close the screen, share an invite, or save the code area to the gallery. Saving shows a
 * progress dialog. A main-thread Handler then snapshots the layoutCode view's drawing cache 5000
 * ms later and hands it to savePicture, which writes a JPEG into the DCIM folder and dismisses the
 * dialog on every outcome. Sharing opens a bottom popup whose callback picks one of four ShareSDK
 * platforms by number.
 */
package com.melvalia.hiju.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.constatns.FolderManager;
import com.melvalia.hiju.util.ShareUtil;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ShareDefaultPopup;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码
 */
public class MyQRCodeActivity extends BaseActivity {
    @BindView(R.id.imgCode)
    ImageView imgCode;
    /**
     * Replaced in initView by the intent extra, which is null if the extra is absent.
     */
    private String qrCode = "";
    private LSProgressDialog progressDialog;
    private ShareDefaultPopup sharePopup;
    /**
     * Created along with the activity on the main thread, so delayed saves run on the UI thread
     * and can read the view and show toasts.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int layoutId() {
        showStatusBar(Color.TRANSPARENT, false);
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        qrCode = getIntent().getStringExtra("qrCode");
        Glide.with(this).load(qrCode).into(imgCode);
    }

    @OnClick({R.id.imgClose,R.id.imgShare,R.id.tvSave})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.imgClose:
                finish();
                break;
            case R.id.imgShare:
                showShare();
                break;
            case R.id.tvSave:
                // The dialog is built once and reused across saves; savePicture dismisses it on
                // the success path and on both failure paths.
                if (progressDialog == null) {
                    progressDialog = new LSProgressDialog(this);
                }
                progressDialog.show();
                saveImage();
                break;
        }
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save still waiting for its five seconds is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void saveImage() {
        final View view = findViewById(R.id.layoutCode);
        // The cache is enabled and built here but read inside the delayed runnable, so the dialog
        // stays up for at least the full 5000 ms before any file is written; the cache is
        // destroyed only after savePicture returns.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Bitmap bmp = view.getDrawingCache();
                // The name is the user pid followed by qrCode.jpg, so pid 42 gives 42qrCode.jpg,
                // and repeated saves by one user overwrite the same file.
                savePicture(bmp, HJApplication.getInstance().getUserPid() + "qrCode.jpg");
                view.destroyDrawingCache();
            }
        }, 5000);
    }

    /**
     * 显示分享的Popupwindow
     */
    private void showShare() {
        if (sharePopup == null) {
            sharePopup = new ShareDefaultPopup(this);
        }
        String title = "欢迎加入嗨JU";
        String summary = "享快乐、会生活";
        // The invite code in the shared page is the current user pid.
        String shareUrl = "https://www.app-share.example/examination/index.html?inviteCode=" + HJApplication.getInstance().getUserPid();
        String imageUrl = "https://www.app-share.example/pc_img/hai_go.png";
        // The popup is reused across calls, and its callback is set again on each show, so only
        // the latest lambda receives the choice.
        sharePopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
        sharePopup.setSetShareCallBack(type -> {
            // Types 1 to 4 each map to the platform NAME passed to ShareUtil; any other value
            // shares nothing.
            switch (type) {
                case 1:
                    ShareUtil.showShare(Wechat.NAME, title, imageUrl, summary, shareUrl);
                    break;
                case 2:
                    ShareUtil.showShare(WechatMoments.NAME, title, imageUrl, summary, shareUrl);
                    break;
                case 3:
                    ShareUtil.showShare(SinaWeibo.NAME, title, imageUrl, summary, shareUrl);
                    break;
                case 4:
                    ShareUtil.showShare(QQ.NAME, title, imageUrl, summary, shareUrl);
                    break;
            }
        });
    }


    private void savePicture(Bitmap bm, String fileName) {
        // A null bitmap only raises a toast and closes the dialog, and no file is written.
        if (null == bm) {
            ToastUtils.showShort(this, "savePicture null !");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            File fileFolder = new File(FolderManager.getDCIMPath());
            if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
                fileFolder.mkdirs();
            }
            // An existing file is kept here and then truncated when the stream opens, so its old
            // contents are replaced.
            File myCaptureFile = new File(fileFolder, fileName);
            try {
                if (!myCaptureFile.exists()) {
                    myCaptureFile.createNewFile();
                }
                // Try-with-resources closes the stream even if compress or flush throws; 90 is the
                // quality on the 0 to 100 JPEG scale.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bos.flush();
                }
            } catch (IOException e) {
                // On failure the method returns before the media scan and the success toast, so
                // nothing reports success.
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }
            // The media scanner broadcast makes the new file show up in the device gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(myCaptureFile));
           sendBroadcast(intent);
            ToastUtils.showShort(this, "已保存至本地相册!");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
