/*
 * Shows friends as rows with a name and an avatar, and passes a tap on a row's chat area to a
 * listener as that row's adapter position. The listener must be set before any row is tapped,
 * because the click handler calls it directly.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.UserFriendsBean;

import java.util.List;

public class UserFriendsAdapter extends BaseQuickAdapter<UserFriendsBean.FriendsBean, BaseViewHolder> {
    private GetFollowStateListener getFollowStateListener;

    public UserFriendsAdapter(List<UserFriendsBean.FriendsBean> data) {
        super(R.layout.item_user_friends, data);
    }

    public void setGetFollowStateListener(GetFollowStateListener getFollowStateListener) {
        this.getFollowStateListener = getFollowStateListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFriendsBean.FriendsBean item) {
        helper.setText(R.id.tvName, "" + item.userName);
        ImageView cover = helper.getView(R.id.imgHead);
        // If the avatar fails to load, the default head icon is shown.
        Glide.with(helper.convertView.getContext()).load(item.headImg).error(R.mipmap.icon_head).into(cover);
        LinearLayout layoutToChat = helper.getView(R.id.layoutToChat);
        layoutToChat.setOnClickListener(view -> {
            // The position is read when the tap happens, so it stays correct after rows above it
            // change.
            getFollowStateListener.getFollowCallback(helper.getPosition());
        });
    }


    public interface GetFollowStateListener{
        void getFollowCallback(int position);
    }
}
