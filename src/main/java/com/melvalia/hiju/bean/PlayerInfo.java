/*
 * Groups a TXVodPlayer with its play URL, view, position, started flag and reviewstatus code.
 */
package com.melvalia.hiju.bean;

import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerInfo {

    public TXVodPlayer vodPlayer;
    public boolean isBegin;
    public String playURL;
    public View playerView;
    public int pos;
    public int reviewstatus;
}
