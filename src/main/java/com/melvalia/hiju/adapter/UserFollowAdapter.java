/*
 * Shows the users someone follows with a name, an avatar and a follow-state label with an icon,
 * and passes a tap on the label to a listener as the row's adapter position. It reuses the fans
 * row layout and reads followState instead of followStatus. The listener must be set before a row
 * is tapped.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.UserFollowBean;

import java.util.List;

public class UserFollowAdapter extends BaseQuickAdapter<UserFollowBean.FollowBean, BaseViewHolder> {
    private GetFollowStateListener getFollowStateListener;

    public UserFollowAdapter(List<UserFollowBean.FollowBean> data) {
        // The same layout as UserFansAdapter, so the view ids below must match that layout.
        super(R.layout.item_user_fans, data);
    }

    public void setGetFollowStateListener(GetFollowStateListener getFollowStateListener) {
        this.getFollowStateListener = getFollowStateListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFollowBean.FollowBean item) {
        helper.setText(R.id.tvName, "" + item.userName);
        ImageView cover = helper.getView(R.id.imgHead);
        Glide.with(helper.convertView.getContext()).load(item.headImg).error(R.mipmap.icon_head).
                thumbnail(0.5f).into(cover);

        ImageView imgFollowStatus = helper.getView(R.id.imgFollowStatus);
        TextView tvFollow = helper.getView(R.id.tvFollow);
        // "0" shows "Follow" and "1" shows "Followed", both with the search-follow icon, and "2"
        // shows "Mutual follow" with its own icon. Any other code keeps the reused row's previous
        // label and icon. A null followState throws NullPointerException, because switching on a
        // null String throws.
        switch (item.followState) {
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
            // The position is taken at tap time, so it still points at the right item after the
            // list has changed.
            getFollowStateListener.getFollowCallback(helper.getPosition());
        });
    }


    public interface GetFollowStateListener{
        void getFollowCallback(int position);
    }
}
