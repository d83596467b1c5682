// Stand-in for JMessage's message content types (the stand-in only sends text).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, file
}
