/*
 * Receives the outcome of a DownloadUtil2 download: progress steps, then the saved file or an
 * error message.
 */
package com.melvalia.hiju.download;

import java.io.File;

/**
 * 下载回调，在下载线程中调用（下载地址有误时在调用线程中）
 */
public interface DownloadListener {

    void onFinish(File file);

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onFailed(String errMsg);
}
