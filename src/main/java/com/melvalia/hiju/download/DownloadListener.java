package com.melvalia.hiju.download;

import java.io.File;

/**
 * 下载回调，均在下载线程中调用
 */
public interface DownloadListener {

    void onFinish(File file);

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onFailed(String errMsg);
}
