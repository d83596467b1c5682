/*
 * Shared keys for the chat screens: intent extra names for the target user, app key and title,
 * plus emoticon click types and a phone key.
 */
package com.melvalia.hiju.im;

public class JConstants {
    /**
     * 传递目标聊天对象id
     */
    public static final String TARGET_ID = "targetId";
    /**
     * 传递目标聊天对象AppKey
     */
    public static final String TARGET_APP_KEY = "targetAppKey";
    /**
     * 会话title
     */
    public static final String CONV_TITLE = "conv_title";


    /**
     * These two are not final, so any code can reassign them.
     */
    public static int EMOTICON_CLICK_TEXT = 1;
    public static int EMOTICON_CLICK_BIGIMAGE = 2;

    public static final String IPHONE_KEY = "iphone_key";
}
