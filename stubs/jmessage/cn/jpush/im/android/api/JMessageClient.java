// Stand-in for the JMessage chat cloud: a small in-process chat service (accounts, single conversations, text messages, events).
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    public static final int ERR_USER_NOT_EXIST = 801003;
    public static final int ERR_WRONG_PASSWORD = 801004;
    public static final int ERR_USER_EXIST = 898001;
    public static final int ERR_NOT_LOGIN = 871300;

    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, UserInfo> USERS = new HashMap<>();
    /** Owner's user name to its conversations by target user name. */
    private static final Map<String, Map<String, Conversation>> CONVERSATIONS = new HashMap<>();
    private static final List<Object> RECEIVERS = new ArrayList<>();
    private static String sCurrent;

    /**
     * Empty in this stub, where the real SDK initializes its client here. Accounts, conversations
     * and messages live only in the static maps below, inside this process, and are lost when it
     * ends.
     */
    public static void init(Context context) {
    }

    public static void register(String username, String password, RegisterOptionalUserInfo optional, BasicCallback callback) {
        // The callback runs at once on the calling thread, before register returns, where the real
        // SDK answers later, after a server round trip. Login and the other calls below answer the
        // same way.
        if (USERS.containsKey(username)) {
            callback.gotResult(ERR_USER_EXIST, "user exist");
            return;
        }
        PASSWORDS.put(username, password);
        USERS.put(username, new UserInfo(username, optional == null ? null : optional.getNickname()));
        callback.gotResult(0, "Success");
    }

    public static void login(String username, String password, BasicCallback callback) {
        if (!USERS.containsKey(username)) {
            callback.gotResult(ERR_USER_NOT_EXIST, "user not exist");
        } else if (!PASSWORDS.get(username).equals(password)) {
            callback.gotResult(ERR_WRONG_PASSWORD, "invalid password");
        } else {
            sCurrent = username;
            callback.gotResult(0, "Success");
        }
    }

    public static void logout() {
        sCurrent = null;
    }

    /** The logged-in account's profile, null when logged out. */
    public static UserInfo getMyInfo() {
        return sCurrent == null ? null : USERS.get(sCurrent);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        UserInfo me = getMyInfo();
        if (me == null) {
            callback.gotResult(ERR_NOT_LOGIN, "not login");
            return;
        }
        if (field == UserInfo.Field.nickname) me.setNickname(info.getNickname());
        callback.gotResult(0, "Success");
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        UserInfo me = getMyInfo();
        if (me == null) {
            callback.gotResult(ERR_NOT_LOGIN, "not login");
            return;
        }
        // Only the file path is kept and nothing is uploaded, so the avatar is read back from this
        // file and is gone if the file is moved or deleted.
        me.setAvatarPath(avatar.getAbsolutePath());
        callback.gotResult(0, "Success");
    }

    /** The receiver's public onEvent(MessageEvent) and onEventMainThread(MessageEvent) get the messages that reach the logged-in account. */
    public static void registerEventReceiver(Object receiver) {
        if (!RECEIVERS.contains(receiver)) RECEIVERS.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    /** The logged-in account's conversations, latest message first; null when logged out. */
    public static List<Conversation> getConversationList() {
        if (sCurrent == null) return null;
        List<Conversation> list = new ArrayList<>(conversations(sCurrent).values());
        Collections.sort(list, (a, b) -> Integer.compare(latestId(b), latestId(a)));
        return list;
    }

    public static Conversation getSingleConversation(String username) {
        return sCurrent == null ? null : conversationOf(sCurrent, username, false);
    }

    /**
     * The app key is ignored in this stub, so users are found by name alone; the real SDK uses it
     * to reach a user of another app.
     */
    public static Conversation getSingleConversation(String username, String appKey) {
        return getSingleConversation(username);
    }

    public static boolean deleteSingleConversation(String username) {
        return sCurrent != null && conversations(sCurrent).remove(username) != null;
    }

    /** Sends a message of the logged-in account: stored in its conversation and, unread, in the target's. */
    public static void sendMessage(Message message) {
        UserInfo me = getMyInfo();
        if (me == null || !me.getUserName().equals(message.getFromUser().getUserName())) {
            BasicCallback callback = message.getOnSendCompleteCallback();
            if (callback != null) callback.gotResult(ERR_NOT_LOGIN, "not login");
            return;
        }
        deliver(message);
    }

    /**
     * Stand-in only (no such call in the app): another account sends a text to a user, as a second
     * device would; returns the sent message, null when either account is unknown.
     */
    public static Message sendTextAs(String fromUsername, String toUsername, String text) {
        Conversation conv = conversationOf(fromUsername, toUsername, true);
        if (conv == null) return null;
        Message message = conv.createSendMessage(new TextContent(text));
        deliver(message);
        return message;
    }

    /** Stand-in internal: the owner's conversation with the target, made when create is set and both accounts exist. */
    public static Conversation conversationOf(String owner, String target, boolean create) {
        Conversation conv = conversations(owner).get(target);
        if (conv == null && create && USERS.containsKey(owner) && USERS.containsKey(target)) {
            conv = new Conversation(USERS.get(owner), USERS.get(target));
            conversations(owner).put(target, conv);
        }
        return conv;
    }

    private static Map<String, Conversation> conversations(String owner) {
        Map<String, Conversation> map = CONVERSATIONS.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            CONVERSATIONS.put(owner, map);
        }
        return map;
    }

    private static int latestId(Conversation conv) {
        Message latest = conv.getLatestMessage();
        return latest == null ? 0 : latest.getId();
    }

    private static void deliver(Message message) {
        Conversation conv = message.getConversation();
        if (conversationOf(message.getFromUser().getUserName(), conv.getTargetId(), false) != conv) {
            // a deleted conversation comes back with its next message
            conversations(message.getFromUser().getUserName()).put(conv.getTargetId(), conv);
        }
        conv.addMessage(message);
        String from = message.getFromUser().getUserName();
        String to = conv.getTargetId();
        if (!from.equals(to)) {
            Message copy = conversationOf(to, from, true).receive(message);
            if (to.equals(sCurrent)) post(new MessageEvent(copy));
        }
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) callback.gotResult(0, "Success");
    }

    private static void post(final MessageEvent event) {
        for (final Object receiver : new ArrayList<>(RECEIVERS)) {
            for (final Method m : receiver.getClass().getMethods()) {
                if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isAssignableFrom(MessageEvent.class)) {
                    continue;
                }
                // onEvent runs on the thread that sent the message, where the real SDK calls it on
                // a background thread.
                if (m.getName().equals("onEvent")) {
                    invoke(m, receiver, event);
                } else if (m.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, receiver, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> invoke(m, receiver, event));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object receiver, MessageEvent event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
