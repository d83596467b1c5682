/*
 * Resolves folders on shared external storage, creating them on demand, and returns their absolute
 * paths as strings.
 */
package com.melvalia.hiju.constatns;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的文件夹，不存在时创建
 */
public class FolderManager {

    private FolderManager() {
    }

    /**
     * 相册目录，下载的视频和保存的图片放在这里
     */
    public static String getDCIMPath() {
        return getFolder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
    }

    /**
     * 文件下载目录（安装包）
     */
    public static String getFileDownloadPath() {
        return getFolder(new File(Environment.getExternalStorageDirectory(), "HiJU/download"));
    }

    private static String getFolder(File folder) {
        if (!folder.exists()) {
            // The same path is returned whether the folder existed, was created here or could not
            // be made.
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
