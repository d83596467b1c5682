// Stand-in for JMessage's message direction: sent by this account or received by it.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
