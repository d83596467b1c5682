// Stand-in for the UGC kit's album saver: copies the generated video into the DCIM folder.
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.qcloud.ugckit.module.VideoGenerateKit;

import java.io.File;
import java.io.IOException;

public class AlbumSaver {
    private static AlbumSaver sInstance;
    private final Context mContext;

    private AlbumSaver(Context context) {
        mContext = context;
    }

    public static AlbumSaver getInstance(Context context) {
        if (sInstance == null) sInstance = new AlbumSaver(context);
        return sInstance;
    }

    public void saveVideoToDCIM() {
        String video = VideoGenerateKit.getInstance().getVideoOutputPath();
        if (video == null) return;
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File out = new File(dcim, "HiJU_" + System.currentTimeMillis() + ".mp4");
        try {
            MediaFiles.copy(new File(video), out);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(out)));
            Toast.makeText(mContext, "已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
