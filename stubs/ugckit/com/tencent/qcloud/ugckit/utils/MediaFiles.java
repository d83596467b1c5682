// Stand-in helper of the UGC kit stand-ins: the files that the camera and the encoder would make.
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qcloud.ugckit.UGCKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaFiles {
    /** An MP4 file-type box only: a few bytes that stand for a video. */
    private static final byte[] PLACEHOLDER_VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    /** A new file in the app's external cache folder (the internal one when there is none). */
    public static File newFile(String prefix, String suffix) throws IOException {
        Context context = UGCKit.getAppContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return File.createTempFile(prefix + "_", suffix, dir);
    }

    public static void writePlaceholderVideo(File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(PLACEHOLDER_VIDEO);
        }
    }

    /** A plain grey cover picture. */
    public static void writeCover(File out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF607D8B);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    public static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    public static String suffixOf(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
