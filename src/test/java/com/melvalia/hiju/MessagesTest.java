/*
 * Robolectric tests drive the Messages tab of MainActivity and the ChatActivity it opens, using
 * JMessageClient calls to create accounts, send messages and inspect conversations. They cover the
 * system and reservation notices of a logged-in user, the login prompts shown when logged out, a
 * long chat flow, and opening a push notification. The helpers open the tab, find views from
 * msg_pager downward, and switch tabs by index. The chat test depends on call order: accounts and
 * the old conversation are set up before the list is shown, and each ChatActivity is built from
 * the intent the previous click started, then torn down with pause, stop and destroy so the
 * conversation list reacts.
 */
package com.melvalia.hiju;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.im.JConstants;
import com.melvalia.hiju.im.activity.ChatActivity;
import com.melvalia.hiju.im.keyboard.XhsEmoticonsKeyBoard;
import com.melvalia.hiju.im.view.listview.DropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    /**
     * Chat user names. The phone 13800000004 logs into ME, as chatWithAnotherAccount asserts, and
     * FRIEND is the other party of every chat message here.
     */
    private static final String ME = "10004";
    private static final String FRIEND = "10003";

    /**
     * Launches MainActivity and clicks layoutMsg. Callers then read the Messages views through
     * pager().
     */
    private static MainActivity openMessages() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layoutMsg));
        return main;
    }

    /** The Messages tab's pager; Home has views with the same ids. */
    private static View pager(MainActivity main) {
        return main.findViewById(R.id.msg_pager);
    }

    private static void tab(MainActivity main, int index) {
        // The TabLayout is looked up under the pager's parent so that a tabLayout on Home is not
        // matched. Its first child holds one view per tab, and the tests use 0 for system, 1 for
        // chat and 2 for reservations.
        TabLayout tabs = ((View) pager(main).getParent()).findViewById(R.id.tabLayout);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    private static String text(Message message) {
        // The cast only holds for text messages, which are the only kind these tests send.
        return ((TextContent) message.getContent()).getText();
    }

    @Test
    public void systemAndReservationMessagesOfTheUser() {
        login(USER_PHONE, PASSWORD);
        MainActivity main = openMessages();
        // The system page's list, the first recycler_view found under the pager.
        RecyclerView system = pager(main).findViewById(R.id.recycler_view);
        // the three notices for everyone and the user's own, newest first
        idleUntil(() -> system.getAdapter().getItemCount() == 4 && texts(system).contains("系统升级通知"));
        // Newest first, so the upgrade notice sits at index 0.
        assertEquals("系统升级通知", texts(system).get(0));

        tab(main, 2);
        // Tab 2 loads on its own, so this waits for one reservation text before checking the
        // other.
        idleUntil(() -> texts(pager(main)).contains("您预约的烤肉抵扣30元已过期。"));
        assertTrue(texts(pager(main)).contains("您已成功预约满50抵20，时间2025-06-20 18:30，4人。"));
    }

    @Test
    public void loggedOutNoticesAskToLogIn() {
        MainActivity main = openMessages();
        // Each notice page shows one "请先登录" prompt. After switching to tab 2 a second page's
        // prompt is under the pager as well, which makes the count 2.
        assertEquals(1, Collections.frequency(texts(pager(main)), "请先登录"));
        tab(main, 2);
        assertEquals(2, Collections.frequency(texts(pager(main)), "请先登录"));
    }

    @Test
    public void chatWithAnotherAccount() throws InterruptedException {
        RegisterOptionalUserInfo friend = new RegisterOptionalUserInfo();
        friend.setNickname("赵一鸣");
        // Results are ignored because registering fails harmlessly when an earlier run already
        // created the account.
        BasicCallback any = new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        };
        // the chat accounts as a first login makes them (already there when an earlier test made them)
        JMessageClient.register(FRIEND, PASSWORD, friend, any);
        JMessageClient.register(ME, PASSWORD, new RegisterOptionalUserInfo(), any);
        login("13800000004", PASSWORD);
        assertEquals(ME, JMessageClient.getMyInfo().getUserName());
        // Removing the old conversation makes the row, the unread count and the history start from
        // the 21 messages sent below.
        JMessageClient.deleteSingleConversation(FRIEND);

        MainActivity main = openMessages();
        tab(main, 1);
        ListView list = pager(main).findViewById(R.id.lvConversation);
        // Twenty-one messages give one full page of 20 plus one older message for the pull-down.
        for (int i = 1; i <= 21; i++) {
            JMessageClient.sendTextAs(FRIEND, ME, "消息" + i);
        }
        // Lets the list process the incoming messages and redraw before its first row is read.
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        assertEquals("赵一鸣", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("消息21", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        TextView unread = row.findViewById(R.id.tvUnreadMsg);
        assertEquals("21", unread.getText().toString());

        // the newest page, then the older one on pull-down
        click(row);
        // The row click only records the start intent, so the chat is built from that intent here.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ChatActivity chat = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(chat).contains("赵一鸣"));
        DropDownListView history = chat.findViewById(R.id.lv_chat);
        // The newest page holds 消息2 through 消息21, with its oldest message at index 0.
        assertEquals(20, history.getAdapter().getCount());
        assertEquals("消息2", text((Message) history.getAdapter().getItem(0)));
        // The first pull-down prepends 消息1. The second finds nothing older and shows a toast
        // instead.
        history.onDropDown();
        assertEquals("消息1", text((Message) history.getAdapter().getItem(0)));
        history.onDropDown();
        assertEquals("没有更多消息了", toast());

        // send with the keyboard, text and an emoji
        XhsEmoticonsKeyBoard keyboard = chat.findViewById(R.id.ek_bar);
        keyboard.getEtChat().setText("在吗");
        // The cursor is placed after the two characters so that the emoji is appended at the end,
        // giving "在吗😀".
        keyboard.getEtChat().setSelection(2);
        // The first click opens the emoji panel and the next picks the first emoji in its grid.
        click(((ViewGroup) keyboard.getChildAt(0)).getChildAt(0));
        click(((ViewGroup) ((ViewGroup) keyboard.getChildAt(1)).getChildAt(0)).getChildAt(0));
        click(keyboard.getBtnSend());
        assertEquals("在吗😀", text(JMessageClient.conversationOf(FRIEND, ME, false).getLatestMessage()));
        // Twenty-two entries: the 21 received messages plus the one just sent.
        assertEquals(22, history.getAdapter().getCount());
        assertTrue(texts(chat).contains("在吗😀"));

        // leaving tells the list, which clears the badge
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Destroying the chat is what notifies the list. The badge was still visible up to this
        // point.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvUnreadMsg).getVisibility());

        // a message that comes while the chat is open shows there and in the list
        click(list.getChildAt(0));
        // A fresh chat on the same conversation. The message below arrives while it is open.
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        JMessageClient.sendTextAs(FRIEND, ME, "在的");
        ShadowLooper.idleMainLooper();
        assertTrue(texts(controller.get()).contains("在的"));
        assertEquals("在的", ((TextView) list.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());
        controller.pause().stop().destroy();

        // a long press deletes the conversation after the confirm
        int rows = list.getAdapter().getCount();
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(rows - 1, list.getAdapter().getCount());
        assertNull(JMessageClient.getSingleConversation(FRIEND));

        // a chat opened from the user's page has no row: leaving reloads the list, which shows it again
        UserDetailActivity user = launch(UserDetailActivity.class, new Intent().putExtra("key_user_pid", FRIEND));
        idleUntil(() -> texts(user).contains("赵一鸣"));
        click(user.findViewById(R.id.imgMore));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(user).getNextStartedActivity()).setup();
        XhsEmoticonsKeyBoard again = controller.get().findViewById(R.id.ek_bar);
        again.getEtChat().setText("你好");
        click(again.getBtnSend());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Back to the recorded count, because the reloaded list holds FRIEND's conversation again.
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        // a new conversation's first message comes on the chat's own thread: a layout before the list redraws keeps up
        JMessageClient.register("10001", PASSWORD, new RegisterOptionalUserInfo(), any);
        // A message from another account is sent on its own thread and joined before the layout.
        // Growing the bottom by 1 forces a real layout pass, so the ListView takes up the
        // adapter's new count.
        Thread chatThread = new Thread(() -> JMessageClient.sendTextAs("10001", ME, "新朋友"));
        chatThread.start();
        chatThread.join();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        ShadowLooper.idleMainLooper();
        assertEquals(rows + 1, list.getAdapter().getCount());

        // with every conversation gone, leaving a chat that couldn't start empties the list
        for (Conversation conversation : JMessageClient.getConversationList()) {
            JMessageClient.deleteSingleConversation(conversation.getTargetId());
        }
        controller = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra(JConstants.TARGET_ID, "10099").putExtra(JConstants.CONV_TITLE, "无聊天账号")).setup();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void openedPushShowsTheMessagesTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start intent queued at launch, so the later checks only see what the
        // broadcasts cause.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start asked for
        }
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // A received notification alone starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), push.getComponent().getClassName());
        // The opened notification starts MainActivity again. The intent is handed to the existing
        // instance, which then selects the Messages section and shows its three tab titles.
        controller.newIntent(push);
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.imgMsg).isSelected());
        assertTrue(texts((View) pager(main).getParent()).containsAll(Arrays.asList("系统", "聊天", "预约")));
    }
}
