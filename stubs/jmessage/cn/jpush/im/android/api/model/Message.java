// Stand-in for JMessage's message: one copy in the sender's and one in the receiver's conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static int sNextId = 1;

    private final int mId;
    private final Conversation mConversation;
    private final UserInfo mFromUser;
    private final MessageContent mContent;
    private final MessageDirect mDirect;
    private final long mCreateTime;
    private BasicCallback mSendCallback;

    Message(Conversation conversation, UserInfo fromUser, MessageContent content, MessageDirect direct, long createTime) {
        mId = sNextId++;
        mConversation = conversation;
        mFromUser = fromUser;
        mContent = content;
        mDirect = direct;
        mCreateTime = createTime;
    }

    public int getId() {
        return mId;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    /** The other party of the conversation that holds this copy. */
    public Object getTargetInfo() {
        return mConversation.getTargetInfo();
    }

    public UserInfo getFromUser() {
        return mFromUser;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public ContentType getContentType() {
        return mContent.getContentType();
    }

    public MessageDirect getDirect() {
        return mDirect;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * In this stub the callback fires synchronously inside JMessageClient.sendMessage, before it
     * returns, where the real SDK calls it once the server answers.
     */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        mSendCallback = callback;
    }

    /** Stand-in internal: read by JMessageClient.sendMessage. */
    public BasicCallback getOnSendCompleteCallback() {
        return mSendCallback;
    }
}
