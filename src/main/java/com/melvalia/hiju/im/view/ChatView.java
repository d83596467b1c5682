package com.melvalia.hiju.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the chat screen: the title bar, the message list and the input keyboard, top to bottom.
 */
public class ChatView extends LinearLayout {

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
