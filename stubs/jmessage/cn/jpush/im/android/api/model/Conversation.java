// Stand-in for JMessage's single conversation of one account with another.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final UserInfo mOwner;
    private final UserInfo mTarget;
    private final List<Message> mMessages = new ArrayList<>();
    private int mUnread;

    public Conversation(UserInfo owner, UserInfo target) {
        mOwner = owner;
        mTarget = target;
    }

    /** The logged-in account's conversation with the user, made if needed; null if either is unknown. */
    public static Conversation createSingleConversation(String targetUsername) {
        UserInfo me = JMessageClient.getMyInfo();
        return me == null ? null : JMessageClient.conversationOf(me.getUserName(), targetUsername, true);
    }

    public Object getTargetInfo() {
        return mTarget;
    }

    public String getTargetId() {
        return mTarget.getUserName();
    }

    public Message getLatestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public int getUnReadMsgCnt() {
        return mUnread;
    }

    public boolean resetUnreadCount() {
        mUnread = 0;
        return true;
    }

    /** Up to limit messages before the offset newest ones, oldest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        int end = Math.max(0, mMessages.size() - offset);
        return new ArrayList<>(mMessages.subList(Math.max(0, end - limit), end));
    }

    /** A message from the owner to the target, stored once JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        return new Message(this, mOwner, content, MessageDirect.send, System.currentTimeMillis());
    }

    /** Stand-in internal: stores a message sent in this conversation. */
    public void addMessage(Message sent) {
        mMessages.add(sent);
    }

    /** Stand-in internal: stores the receiver's unread copy of a message sent to this conversation's owner. */
    public Message receive(Message sent) {
        Message copy = new Message(this, sent.getFromUser(), sent.getContent(), MessageDirect.receive, sent.getCreateTime());
        mMessages.add(copy);
        mUnread++;
        return copy;
    }
}
