// Stand-in for the UGC kit's preview player manager: no preview player here.
package com.tencent.qcloud.ugckit.module;

public class PlayerManagerKit {
    private static final PlayerManagerKit INSTANCE = new PlayerManagerKit();

    public static PlayerManagerKit getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }

    public void restartPlay() {
    }
}
