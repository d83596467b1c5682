// Stand-in for the UGC kit's generate progress listener.
package com.tencent.qcloud.ugckit.basic;

public interface OnUpdateUIListener {
    void onUIProgress(float progress);

    void onUIComplete(int retCode, String descMsg);

    void onUICancel();
}
