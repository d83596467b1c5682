// Stand-in for the UGC kit's video picker view: one video file of the device's DCIM and Movies folders.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import com.tencent.qcloud.ugckit.basic.PickerLayout;

public class UGCKitVideoPicker extends PickerLayout {
    public UGCKitVideoPicker(Context context, AttributeSet attrs) {
        super(context, attrs, false, new String[]{".mp4", ".3gp", ".mov"},
                new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}, "没有找到视频");
    }
}
