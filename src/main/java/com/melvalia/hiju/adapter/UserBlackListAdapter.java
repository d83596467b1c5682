/*
 * Shows blocked users as rows with a name and an avatar, and passes a tap on a row's exit button
 * to a listener as that row's adapter position. The listener must be set through the setter before
 * any row is tapped, because the click handler calls it directly.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.UserBlackListBean;

import java.util.List;

public class UserBlackListAdapter extends BaseQuickAdapter<UserBlackListBean.BlackBean, BaseViewHolder> {
    private GetFollowStateListener getFollowStateListener;

    public UserBlackListAdapter(List<UserBlackListBean.BlackBean> data) {
        super(R.layout.item_user_blacklist, data);
    }

    public void setGetFollowStateListener(GetFollowStateListener getFollowStateListener) {
        this.getFollowStateListener = getFollowStateListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBlackListBean.BlackBean item) {
        // Concatenating with "" passes a String to setText, so a null userName appears as the text
        // "null".
        helper.setText(R.id.tvName, "" + item.userName);
        ImageView cover = helper.getView(R.id.imgHead);
        // If the avatar fails to load, the default head icon is shown.
        Glide.with(helper.convertView.getContext()).load(item.headImg).error(R.mipmap.icon_head).into(cover);
        TextView tvExitBlack = helper.getView(R.id.tvExitBlack);
        tvExitBlack.setOnClickListener(view -> {
            // The position is read when the tap happens rather than when the row is bound, so it
            // matches the row's place in the list after items above it are added or removed.
            getFollowStateListener.getFollowCallback(helper.getPosition());
        });
    }

    public interface GetFollowStateListener{
        void getFollowCallback(int position);
    }
}
