/*
 * One shared OkHttpClient streams a URL into saveDir/fileName. download builds the request
 * synchronously, then enqueues it. The response body is copied in 8 KB chunks, and progress goes
 * to the listener whenever the whole percentage changes. Every path ends in one onFinish or
 * onFailed call.
 */
package com.melvalia.hiju.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，OkHttp 在后台线程写入文件并回调进度
 */
public class DownloadUtil2 {

    private static DownloadUtil2 downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil2() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil2 get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil2();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录
     * @param fileName 保存的文件名
     */
    public void download(String url, String saveDir, String fileName, DownloadListener listener) {
        Request request;
        try {
            // A malformed or null url is rejected here, before any network work, and reported on
            // the calling thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onFailed("下载地址有误");
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Closing the unused response releases its connection before the failure is
                    // reported.
                    response.close();
                    listener.onFailed("下载失败");
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length; then no progress is
                // reported, but the file is still written.
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Whole percent by integer division: 250 of 1000 bytes gives 25, and
                            // repeats of the same value are skipped.
                            int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onProgress(progress);
                            }
                        }
                    }
                    os.flush();
                } catch (IOException e) {
                    // The partial file is removed, so a failed download leaves nothing under that
                    // name; the finally block still closes the response.
                    file.delete();
                    listener.onFailed("下载失败");
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the streams closed without error, so the file is complete
                // when onFinish sees it.
                listener.onFinish(file);
            }
        });
    }
}
