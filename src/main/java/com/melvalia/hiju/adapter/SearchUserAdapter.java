/*
 * Binds user search results to rows with a name, an avatar loaded by Glide and a follow button. A
 * tap on the button is passed to a registered callback with the row's position.
 */
package com.melvalia.hiju.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.UserListBean;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<UserListBean, BaseViewHolder> {
    private GetFollowCallBack getFollowCallBack;

    public SearchUserAdapter(List<UserListBean> data) {
        super(R.layout.item_search_user, data);
    }

    public void setGetFollowCallBack(GetFollowCallBack getFollowCallBack) {
        this.getFollowCallBack = getFollowCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListBean item) {
        helper.setText(R.id.tvName, "" + item.userName);

        ImageView cover = helper.getView(R.id.imgHead);

        // A half-size thumbnail is requested along with the full image, and icon_head is shown if
        // the load fails.
        Glide.with(helper.convertView.getContext())
                .load(item.headImg)
                .error(R.mipmap.icon_head)
                .thumbnail(0.5f)
                .into(cover);

        TextView tvFollow = helper.getView(R.id.tvFollow);
        // Only the exact string 0 shows 关注; any other followState value shows 已关注.
        tvFollow.setText(item.followState.equals("0") ? "关注" : "已关注");
        tvFollow.setOnClickListener(
                v -> getFollowCallBack.getFollowState(helper.getPosition())
        );
    }

    public interface GetFollowCallBack {
        void getFollowState(int position);
    }
}
