// Stand-in for the UGC kit's result of a record or generate step.
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public String outputPath;
    public String coverPath;
    public int errorCode;
    public String descMsg;
    public boolean isPublish;
}
