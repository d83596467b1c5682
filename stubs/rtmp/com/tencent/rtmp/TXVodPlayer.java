// Stand-in for the Tencent on-demand player: keeps its view and URL, decodes nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXCloudVideoView mPlayerView;
    private String mUrl;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    /** Returns 0 when playback of the URL starts, -1 for an empty URL. */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) return -1;
        mUrl = url;
        return 0;
    }
}
