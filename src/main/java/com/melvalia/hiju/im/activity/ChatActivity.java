/*
 * Shows and sends the text messages of one JMessage single conversation. initView reads the target
 * and row position from the intent, wires the list, pull-down and send button, and registers for
 * message events. initData then finds or creates the conversation and loads the first page.
 * Incoming messages arrive through onEvent; sent ones are appended once the send callback reports
 * success. onDestroy unregisters, marks the conversation read and notifies the list screen.
 * msgList is shared with MsgAdapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.melvalia.hiju.im.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.im.JConstants;
import com.melvalia.hiju.im.keyboard.XhsEmoticonsKeyBoard;
import com.melvalia.hiju.im.utils.TimeFormat;
import com.melvalia.hiju.im.view.ChatView;
import com.melvalia.hiju.im.view.listview.DropDownListView;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 单聊: the conversation with targetId, newest page first and older pages on pull-down. Leaving
 * posts "chat_msg_read" with the conversation list's row position (-1 when opened elsewhere).
 * The view fields are set by ChatActivity_ViewBinding.
 */
public class ChatActivity extends BaseActivity {

    XhsEmoticonsKeyBoard ekBar;
    DropDownListView lvChat;
    ChatView chatView;
    BKToolbar tooBar;

    /**
     * Messages per load; the offset of each older page is the number of messages already shown.
     */
    private static final int PAGE_SIZE = 20;

    private String targetId;
    /**
     * Row of this chat in the conversation list, sent back on destroy; -1 when the intent has
     * none.
     */
    private int position;
    private Conversation conversation;
    private List<Message> msgList = new ArrayList<>();
    private MsgAdapter msgAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra(JConstants.TARGET_ID);
        position = getIntent().getIntExtra("position", -1);
        tooBar.getTvTitle().setText(getIntent().getStringExtra(JConstants.CONV_TITLE));
        tooBar.getBtnLeft().setOnClickListener(v -> finish());

        msgAdapter = new MsgAdapter(this, msgList);
        lvChat.setAdapter(msgAdapter);
        lvChat.setOnDropDownListener(this::loadOlderMsg);
        ekBar.getBtnSend().setOnClickListener(v -> sendTextMsg());
        // Events can arrive before the conversation is looked up or when none exists, and onEvent
        // checks for a null conversation.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void initData() {
        conversation = JMessageClient.getSingleConversation(targetId);
        if (conversation == null) {
            // With no stored conversation, one is created. If that also gives null, the screen
            // stays empty and sending is refused with a toast.
            conversation = Conversation.createSingleConversation(targetId);
        }
        if (conversation == null) {
            ToastUtils.showShort(this, "暂时无法和对方聊天");
            return;
        }
        msgList.addAll(conversation.getMessagesFromNewest(0, PAGE_SIZE));
        msgAdapter.notifyDataSetChanged();
        // Jumps to the last row so the view opens at the bottom of the loaded page.
        lvChat.setSelection(msgList.size() - 1);
        // Opening the chat counts its messages as read.
        conversation.resetUnreadCount();
    }

    /**
     * The page before the messages shown, kept in place above them.
     */
    private void loadOlderMsg() {
        if (conversation != null) {
            // The offset is the count already shown: with 20 rows, the call asks for messages 20
            // to 39 counted from the newest.
            List<Message> older = conversation.getMessagesFromNewest(msgList.size(), PAGE_SIZE);
            if (older.isEmpty()) {
                ToastUtils.showShort(this, "没有更多消息了");
            } else {
                msgList.addAll(0, older);
                msgAdapter.notifyDataSetChanged();
                // Selecting older.size() keeps the row that was on top in place: after 20 are
                // inserted above it, that row sits at index 20.
                lvChat.setSelection(older.size());
            }
        }
        // Called on every path, including a missing conversation, so the pull-down indicator
        // always closes.
        lvChat.onDropDownComplete();
    }

    private void sendTextMsg() {
        String text = ekBar.getEtChat().getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (conversation == null) {
            ToastUtils.showShort(this, "暂时无法和对方聊天");
            return;
        }
        // Built from the trimmed text; blank input returned earlier, so nothing empty is sent.
        final Message message = conversation.createSendMessage(new TextContent(text));
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Posted to the UI thread so the list and toast are touched there, whichever
                // thread delivers the result.
                runOnUiThread(() -> {
                    if (responseCode == 0) {
                        // Only a response code of 0 shows the message. A failed send never appears
                        // in the list, only a toast with the service's reason.
                        addMsg(message);
                    } else {
                        ToastUtils.showShort(ChatActivity.this, "发送失败：" + responseMessage);
                    }
                });
            }
        });
        // The input is cleared as soon as the message is handed off, without waiting for the
        // result.
        ekBar.getEtChat().setText("");
        JMessageClient.sendMessage(message);
    }

    private void addMsg(Message message) {
        // Appends at the end and scrolls there, for both sent and received messages.
        msgList.add(message);
        msgAdapter.notifyDataSetChanged();
        lvChat.setSelection(msgList.size() - 1);
    }

    /**
     * A new message of this conversation shows at once and counts as read.
     */
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        UserInfo userInfo = (UserInfo) msg.getTargetInfo();
        // Matches on the other user's name, so events from other chats are dropped here while this
        // screen is open.
        if (userInfo.getUserName().equals(targetId)) {
            runOnUiThread(() -> {
                addMsg(msg);
                if (conversation != null) {
                    conversation.resetUnreadCount();
                }
            });
        }
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events reach the destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        if (conversation != null) {
            conversation.resetUnreadCount();
        }
        // Posted with the tag chat_msg_read; subscribers receive the row position, -1 included.
        EventBus.getDefault().post(position, "chat_msg_read");
    }

    /**
     * Text bubbles: the time above, mine on the right in blue, the other's on the left in white.
     */
    static class MsgAdapter extends BaseAdapter {

        private Context context;
        private List<Message> msgList;

        MsgAdapter(Context context, List<Message> msgList) {
            this.context = context;
            this.msgList = msgList;
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Message getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgViewHolder holder;
            if (convertView == null) {
                // 10dp in pixels, used for the outer padding (halved vertically) and the bubble
                // padding.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(pad, pad / 2, pad, pad / 2);
                holder = new MsgViewHolder();
                holder.tvTime = new TextView(context);
                holder.tvTime.setTextColor(Color.parseColor("#999999"));
                holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeParams.gravity = Gravity.CENTER_HORIZONTAL;
                layout.addView(holder.tvTime, timeParams);
                holder.tvContent = new TextView(context);
                holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.tvContent.setPadding(pad, pad, pad, pad);
                // Bubbles are at most two thirds of the screen width: 720 px on a screen 1080 px
                // wide.
                holder.tvContent.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
                layout.addView(holder.tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = layout;
                convertView.setTag(holder);
            } else {
                holder = (MsgViewHolder) convertView.getTag();
            }
            Message msg = msgList.get(position);
            // Each row shows its own time, formatted by TimeFormat from the message's creation
            // time.
            holder.tvTime.setText(new TimeFormat(context, msg.getCreateTime()).getTime());
            // Only text content is shown; any other type gets a placeholder instead of its
            // content.
            holder.tvContent.setText(msg.getContentType() == ContentType.text ? ((TextContent) msg.getContent()).getText() : "[暂不支持的消息]");
            boolean isSend = msg.getDirect() == MessageDirect.send;
            holder.tvContent.setBackgroundColor(isSend ? Color.parseColor("#419BF9") : Color.WHITE);
            holder.tvContent.setTextColor(isSend ? Color.WHITE : Color.parseColor("#333333"));
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.tvContent.getLayoutParams();
            // Gravity, colours and text are set on every bind because recycled rows keep those of
            // the message they showed before.
            contentParams.gravity = isSend ? Gravity.END : Gravity.START;
            holder.tvContent.setLayoutParams(contentParams);
            return convertView;
        }

        class MsgViewHolder {
            TextView tvTime;
            TextView tvContent;
        }
    }
}
