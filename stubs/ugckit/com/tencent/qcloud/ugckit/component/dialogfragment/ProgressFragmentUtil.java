// Stand-in for the UGC kit's generate progress dialog, with its stop button.
package com.tencent.qcloud.ugckit.component.dialogfragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressFragmentUtil {
    private final Activity mActivity;
    private ProgressDialog mDialog;

    public ProgressFragmentUtil(Activity activity) {
        mActivity = activity;
    }

    public void showLoadingProgress(final IProgressListener listener) {
        mDialog = new ProgressDialog(mActivity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMax(100);
        mDialog.setMessage("视频生成中...");
        mDialog.setCancelable(false);
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "停止", (dialog, which) -> {
            if (listener != null) listener.onStop();
        });
        mDialog.show();
    }

    public void updateGenerateProgress(int progress) {
        if (mDialog != null) mDialog.setProgress(progress);
    }

    public void dismissLoadingProgress() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }

    public interface IProgressListener {
        void onStop();
    }
}
