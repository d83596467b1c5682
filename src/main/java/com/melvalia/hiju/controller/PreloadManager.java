package com.melvalia.hiju.controller;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the feed's preload tasks (url and list position). The player streams the url itself, so
 * the play url is the original one.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;
    private final Map<String, Integer> mPreloadTasks = new LinkedHashMap<>();

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager();
        }
        return sPreloadManager;
    }

    public void addPreloadTask(String rawUrl, int position) {
        if (rawUrl != null) {
            mPreloadTasks.put(rawUrl, position);
        }
    }

    public void removePreloadTask(String rawUrl) {
        mPreloadTasks.remove(rawUrl);
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
