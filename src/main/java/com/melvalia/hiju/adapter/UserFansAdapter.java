/*
 * Shows a user's fans with a name, an avatar and a follow-state label with an icon, and passes a
 * tap on the label to a listener as the row's adapter position. The adapter only displays
 * followStatus. Any change of state belongs to the listener, which must be set before a row is
 * tapped.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.UserFansBean;

import java.util.List;

public class UserFansAdapter extends BaseQuickAdapter<UserFansBean.FansBean, BaseViewHolder> {
    private GetFollowStateListener getFollowStateListener;

    public UserFansAdapter(List<UserFansBean.FansBean> data) {
        super(R.layout.item_user_fans, data);
    }

    public void setGetFollowStateListener(GetFollowStateListener getFollowStateListener) {
        this.getFollowStateListener = getFollowStateListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFansBean.FansBean item) {
        helper.setText(R.id.tvName, "" + item.userName);
        ImageView cover = helper.getView(R.id.imgHead);
        Glide.with(helper.convertView.getContext()).load(item.headImg).error(R.mipmap.icon_head).
                thumbnail(0.5f).into(cover);

        ImageView imgFollowStatus = helper.getView(R.id.imgFollowStatus);
        TextView tvFollow = helper.getView(R.id.tvFollow);
        // "0" shows "Follow" and "1" shows "Followed", both with the same icon, and "2" shows
        // "Mutual follow" with its own icon. Any other code leaves the label and icon from the
        // item this reused row last showed. A null followStatus throws, because switching on a
        // null String throws NullPointerException.
        switch (item.followStatus) {
            case "0":
                tvFollow.setText("关注");
                imgFollowStatus.setImageResource(R.mipmap.icon_search_follow);
                break;
            case "1":
                tvFollow.setText("已关注");
                imgFollowStatus.setImageResource(R.mipmap.icon_search_follow);
                break;
            case "2":
                tvFollow.setText("相互关注");
                imgFollowStatus.setImageResource(R.mipmap.icon_follow_each);
                break;
        }

        tvFollow.setOnClickListener(view -> {
            // The position is read when the tap happens, so it matches the row's current place in
            // the list.
            getFollowStateListener.getFollowCallback(helper.getPosition());
        });
    }

    public interface GetFollowStateListener{
        void getFollowCallback(int position);
    }
}
