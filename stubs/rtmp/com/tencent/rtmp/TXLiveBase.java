// Stand-in for the Tencent live/short-video SDK base class (no SDK here, only its version text).
package com.tencent.rtmp;

public class TXLiveBase {
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
