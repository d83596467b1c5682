// Stand-in for the UGC kit's picture picker view: pictures of the device's DCIM and Pictures folders, several at once.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import com.tencent.qcloud.ugckit.basic.PickerLayout;

public class UGCKitPicturePicker extends PickerLayout {
    public UGCKitPicturePicker(Context context, AttributeSet attrs) {
        super(context, attrs, true, new String[]{".jpg", ".jpeg", ".png", ".webp"},
                new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}, "没有找到图片");
    }
}
