/*
 * Binds video comments into item_home_comment rows: author name, like count, text, publish time, a
 * like icon chosen by commentFlag, and a round avatar. A tap on the like icon hands the row
 * position to the CommentCallBack. A tap on the avatar opens UserDetailActivity for the comment's
 * author.
 */
package com.melvalia.hiju.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.bean.VideoCommentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @describe 首页评论Adapter
 */
public class HomeCommentAdapter extends BaseQuickAdapter<VideoCommentBean.CommentsListBean, BaseViewHolder> {

    private CommentCallBack commentCallBack;

    public void setCommentCallBack(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    public HomeCommentAdapter(@Nullable List<VideoCommentBean.CommentsListBean> data) {
        super(R.layout.item_home_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentBean.CommentsListBean bean) {
        // Appending "" turns the numeric like count into text; an int passed to setText would be
        // taken as a string resource id instead.
        helper.setText(R.id.tvName, bean.userName)
                .setText(R.id.tvLikeCount, bean.likeNum + "")
                .setText(R.id.tvCommentContent, bean.commentContent)
                .setText(R.id.tvTime, "发布时间  " + bean.createTime);

        CircleImageView imgHead = helper.getView(R.id.imgHead);
        ImageView imgZan = helper.getView(R.id.imgZan);

        //0 未点赞（点赞）  1 点赞（取消点赞）
        imgZan.setImageResource(bean.commentFlag == 0 ? R.mipmap.icon_zan : R.mipmap.icon_zan_p);

        // When headImg is empty no load starts, so the avatar keeps whatever image the view
        // already held.
        if (!TextUtils.isEmpty(bean.headImg)) {
            Glide.with(helper.convertView.getContext())
                    .load(bean.headImg)
                    //设置缩略图支持的比例
                    .thumbnail(0.5f)
                    .into(imgHead);
        }

        // commentCallBack must be set before the icon is tapped. The adapter only reports the
        // position and does not change commentFlag or likeNum itself. The avatar tap sends the
        // author's userPid to UserDetailActivity under the extra key "key_user_pid".
        imgZan.setOnClickListener(view -> commentCallBack.getZanCall(helper.getLayoutPosition()));
        //跳转到用户详情
        imgHead.setOnClickListener(view -> helper.getConvertView().getContext()
                .startActivity(new Intent(helper.getConvertView().getContext(), UserDetailActivity.class)
                        .putExtra("key_user_pid", bean.userPid)));

    }

    public interface CommentCallBack {
        void getZanCall(int pos);
    }
}
