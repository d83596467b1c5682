// Stand-in for the UGC kit's record view: no camera here; "recording" writes a small placeholder video file.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.utils.MediaFiles;

import java.io.File;
import java.io.IOException;

public class UGCKitVideoRecord extends FrameLayout {
    private OnRecordListener mListener;

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button record = new Button(context);
        record.setText("录制");
        record.setOnClickListener(v -> record());
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    /** Writes the "recorded" file into the app's cache folder and hands it to the listener. */
    public void record() {
        try {
            File out = MediaFiles.newFile("record", ".mp4");
            MediaFiles.writePlaceholderVideo(out);
            UGCKitResult result = new UGCKitResult();
            result.outputPath = out.getAbsolutePath();
            if (mListener != null) mListener.onRecordCompleted(result);
        } catch (IOException e) {
            Toast.makeText(getContext(), "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnRecordListener {
        void onRecordCompleted(UGCKitResult result);
    }
}
