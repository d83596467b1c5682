/*
 * Feeds a ListView with one row per chat conversation. getView reuses rows through a view holder
 * and fills in the time and preview of the latest message, an unread badge capped at 99+, the
 * peer's nickname and an avatar that loads asynchronously. Tapping a row opens ChatActivity with
 * the peer's user name and nickname. A long press asks for confirmation, then deletes the
 * conversation through JMessageClient, removes it from the list and refreshes. The list is held by
 * reference, so removals also change the caller's list.
 */
package com.melvalia.hiju.im.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.melvalia.hiju.R;
import com.melvalia.hiju.im.JConstants;
import com.melvalia.hiju.im.activity.ChatActivity;
import com.melvalia.hiju.im.utils.TimeFormat;
import com.melvalia.hiju.util.DialogUtils;
import com.melvalia.hiju.util.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 会话列表adapter
 *
 */
public class ChatConversationAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<Conversation> conList;

    public ChatConversationAdapter(Context context, List<Conversation> conList) {
        this.context = context;
        this.conList = conList;
    }

    @Override
    public int getCount() {
        return conList != null ? conList.size() : 0;
    }

    @Override
    public Conversation getItem(int position) {
        return conList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift when a conversation above is removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        final Conversation conversation = conList.get(position);
        // New rows inflate the layout and cache its child views in a holder stored as the tag.
        // Recycled rows get the holder back and skip the lookups.
        if (convertView == null) {
            holder = new ConversationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, null);
            holder.tvContent = convertView.findViewById(R.id.tvMessage);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.imgHead = convertView.findViewById(R.id.imgHead);
            holder.tvUnreadMsg = convertView.findViewById(R.id.tvUnreadMsg);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        Message lastMsg = conversation.getLatestMessage();
        // Without a latest message, the time and preview text are empty.
        if (lastMsg != null) {
            // TimeFormat turns the message's creation time into the row's time label.
            TimeFormat timeFormat = new TimeFormat(context, lastMsg.getCreateTime());
            holder.tvTime.setText(timeFormat.getTime());
            String contentText;
            // Image, voice and file messages show a bracketed type label instead of their content.
            switch (lastMsg.getContentType()) {
                case image:
                    contentText = "[图片]";
                    break;
                case voice:
                    contentText = "[语音]";
                    break;
                case file:
                    contentText = "[文件]";
                    break;
                default:
                    // Text shows itself; any other type (location, video, custom, notice) shows as
                    // the chat screen shows it.
                    contentText = lastMsg.getContent() instanceof TextContent ? ((TextContent) lastMsg.getContent()).getText() : "[暂不支持的消息]";
                    break;
            }
            holder.tvContent.setText(contentText);
        } else {
            // Recycled rows must be cleared here, or they would keep the previous conversation's
            // time and text.
            holder.tvTime.setText("");
            holder.tvContent.setText("");
        }

        // For example, 150 unread shows 99+, 7 shows 7, and 0 hides the badge.
        int unReadMsg = conversation.getUnReadMsgCnt();
        if (unReadMsg > 0) {
            holder.tvUnreadMsg.setVisibility(View.VISIBLE);
            if (unReadMsg > 99) {
                holder.tvUnreadMsg.setText("99+");
            } else {
                holder.tvUnreadMsg.setText(String.valueOf(unReadMsg));
            }
        } else {
            holder.tvUnreadMsg.setVisibility(View.GONE);
        }

        final UserInfo info = (UserInfo) conversation.getTargetInfo();
        LogUtils.show("昵称", info.getNickname() + "");
        // Tagging the avatar view with the user name lets the late avatar callback check whether
        // the row still shows this user.
        holder.imgHead.setTag(info.getUserName());
        info.getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Bitmap bitmap) {
                LogUtils.show("i:", responseCode + "/s:" + responseMessage);
                // A row recycled for another conversation before the avatar came keeps its own.
                if (!info.getUserName().equals(holder.imgHead.getTag())) {
                    return;
                }
                // Any non-zero response code falls back to the default head icon.
                if (responseCode != 0) {
                    holder.imgHead.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_head));
                } else {
                    holder.imgHead.setImageBitmap(bitmap);
                }
            }
        });
        holder.tvName.setText(info.getNickname());
        // Listeners are set again on every bind, so a recycled row acts on the conversation it now
        // shows.
        convertView.setOnClickListener(v-> {
            Intent intent = new Intent();
            intent.putExtra(JConstants.CONV_TITLE, info.getNickname());
            intent.putExtra(JConstants.TARGET_ID, info.getUserName());
            intent.putExtra("position", position);
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);
        });
        convertView.setOnLongClickListener(v->{
            DialogUtils.generalDialog(context, "确认删除该聊天记录吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the stored conversation first, then removes the list entry at this
                    // position, then redraws the rows.
                    JMessageClient.deleteSingleConversation(((UserInfo) conversation.getTargetInfo()).getUserName());
                    conList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return true;
        });

        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding avoids repeated findViewById calls.
     */
    class ConversationViewHolder {
        CircleImageView imgHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnreadMsg;
    }

}
