/*
 * Fills a vertical feed of video rows from a list of VideoBean.VideoInfo and sends user actions on
 * each row to a VideoPlayAdapterListener. A full bind sets every view, attaches the click and
 * double-tap handlers, records the row's video path and queues a preload task for it in
 * PreloadManager. When a row's view detaches, the adapter removes that task using the recorded
 * path. A bind with payloads refreshes the same views and animates the like button, but it leaves
 * the handlers and the preload untouched. Handlers call the listener directly, so set it before
 * rows can be tapped.
 */
package com.melvalia.hiju.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.controller.PreloadManager;
import com.melvalia.hiju.controller.TikTokView;
import com.melvalia.hiju.weights.YALikeAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.VideoHolder> {

    private static final String TAG = "TikTokAdapter";

    /**
     * Gets comment, follow, share and like requests. It is called from the click and double-tap
     * handlers without a null check.
     */
    private VideoPlayAdapterListener videoPlayAdapterListener;

    public void setVideoPlayAdapterListener(VideoPlayAdapterListener videoPlayAdapterListener) {
        this.videoPlayAdapterListener = videoPlayAdapterListener;
    }

    /**
     * This is the caller's list, kept by reference. getItemCount reads its size live, so the
     * caller must pair changes to it with notify calls.
     */
    private List<VideoBean.VideoInfo> videos;

    private Context context;

    public VideoPlayAdapter(List<VideoBean.VideoInfo> videoInfos, Context context) {
        videos = videoInfos;
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoBean.VideoInfo tiktokBean = videos.get(position);

        // Views are filled only for a non-null entry. Otherwise they keep whatever an earlier bind
        // left in this recycled holder.
        if (tiktokBean != null) {
            Glide.with(context)
                    .load(tiktokBean.videoImg)
                    .placeholder(android.R.color.black)
                    .into(holder.thumb);

            holder.tvName.setText(tiktokBean.userName);
            // Joining with an empty string makes the count text. It is shown as a number and not
            // looked up as a resource id.
            holder.tvComment.setText(tiktokBean.commentNum + "");

            // TextUtils.isEmpty treats null and "" alike, so a missing address removes the
            // location row from layout (GONE).
            if (TextUtils.isEmpty(tiktokBean.videoAddress)) {
                holder.tvLocation.setVisibility(View.GONE);
            } else {
                holder.tvLocation.setVisibility(View.VISIBLE);
                holder.tvLocation.setText(tiktokBean.videoAddress);
            }

            holder.tvSummary.setText(tiktokBean.videoDesc);
            holder.tvCollect.setText(tiktokBean.videoLikeNum + "");
            holder.tvShare.setText(tiktokBean.forwardNum + "");
            // A likeFlag of 0 picks icon_like. Any other value picks icon_like_p.
            holder.imgCollect.setImageResource(tiktokBean.likeFlag == 0 ? R.mipmap.icon_like : R.mipmap.icon_like_p);
            Glide.with(context).load(tiktokBean.headImg).error(R.mipmap.icon_head).into(holder.imgHead);
            // The follow button is hidden when followFlag is 1 or when the author's pid matches
            // the signed-in user's pid.
            if (tiktokBean.followFlag == 1 || tiktokBean.userPid.equals(HJApplication.getInstance().getUserPid())) {
                holder.imgFollow.setVisibility(View.GONE);
            } else {
                holder.imgFollow.setVisibility(View.VISIBLE);
            }
        }


        // Each lambda captures this bind's position and bean. Payload binds do not replace them,
        // so a handler reports the position from the last full bind.
        holder.tvComment.setOnClickListener(v -> {
            if (tiktokBean != null) {
                videoPlayAdapterListener.getComment(position);
            }
        });

        holder.imgFollow.setOnClickListener(view -> {
            if (tiktokBean != null) {
                videoPlayAdapterListener.addFollowUser(tiktokBean.userPid, position);
            }
        });

        holder.imgCollect.setOnClickListener(view -> {  // 点赞
            if (tiktokBean != null) {
                videoPlayAdapterListener.getVideoLike(position);
            }
        });

        holder.tvShare.setOnClickListener(view -> {  // 分享
            if (tiktokBean != null) {
                videoPlayAdapterListener.getShareDialog(position);
            }
        });

        //双击红心
        holder.mTikTokView.setOnDoubleListener(new TikTokView.OnDoubleListener() {
            @Override
            public void onDoubleTap() {
                // Every double tap plays the heart animation. A like request goes out only while
                // likeFlag is not 1, whereas tapping imgCollect sends one whatever the flag.
                holder.likeView.startAnimation(); // 点赞动画

                if (tiktokBean.likeFlag != 1) {
                    videoPlayAdapterListener.getVideoLike(position);   // 获取点赞
                }
            }
        });

        // Recorded so that onViewDetachedFromWindow can cancel this row's preload, whatever the
        // list holds by then.
        holder.mPosition = position;
        // The path is stored on the holder for onViewDetachedFromWindow. The preload task below is
        // keyed by the same path plus the position.
        holder.mVideoPath = tiktokBean.videoPath;
        //开始预加载解码
        PreloadManager.getInstance(context).addPreloadTask(tiktokBean.videoPath, position);
    }


    @Override
    public void onBindViewHolder(VideoHolder holder, int position, List<Object> payloads) {
        // Partial bind: RecyclerView calls this overload with the payloads passed to
        // notifyItemChanged.
        Log.d(TAG, "onBindViewHolder: " + position);

        VideoBean.VideoInfo tiktokBean = videos.get(position);

        // Empty payloads mean a plain rebind, so the work goes to the full bind with its handlers
        // and preload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            if (tiktokBean != null) {
                Glide.with(context)
                        .load(tiktokBean.videoImg)
                        .placeholder(android.R.color.black)
                        .into(holder.thumb);

                holder.tvName.setText(tiktokBean.userName);
                holder.tvComment.setText(tiktokBean.commentNum + "");

                if (!TextUtils.isEmpty(tiktokBean.videoAddress)) {
                    holder.tvLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText(tiktokBean.videoAddress);
                } else {
                    holder.tvLocation.setVisibility(View.GONE);
                }

                holder.tvSummary.setText(tiktokBean.videoDesc);
                holder.tvCollect.setText(tiktokBean.videoLikeNum + "");
                holder.tvShare.setText(tiktokBean.forwardNum + "");
                holder.imgCollect.setImageResource(tiktokBean.likeFlag == 0 ? R.mipmap.icon_like : R.mipmap.icon_like_p);
                // Any non-empty payload replays the like animation, even when only a count
                // changed.
                setLikeViewAnimation(holder.imgCollect);
                Glide.with(context).load(tiktokBean.headImg).error(R.mipmap.icon_head).into(holder.imgHead);
                if (tiktokBean.followFlag == 1 || tiktokBean.userPid.equals(HJApplication.getInstance().getUserPid())) {
                    holder.imgFollow.setVisibility(View.GONE);
                } else {
                    holder.imgFollow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the url stored at the last full bind, not the holder's current adapter position.
        //释放预加载
        PreloadManager.getInstance(context).removePreloadTask(holder.mVideoPath);
    }

    @Override
    public int getItemCount() {
        // The size of the shared list, read on every call.
        return videos.size();
    }


    /**
     * item ViewHolder
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {

        /**
         * The thumbnail is looked up inside this view and not from the row root.
         */
        public TikTokView mTikTokView;

        private ImageView thumb;
        public TextView tvName;
        public FrameLayout mPlayerContainer;

        /**
         * Both are written in the full bind. mVideoPath is what detach uses to cancel the preload.
         */
        public int mPosition;
        public String mVideoPath;

        public TextView tvComment;
        public TextView tvLocation;
        public TextView tvSummary;
        public TextView tvCollect;
        public TextView tvShare;
        public ImageView imgCollect;
        private ImageView imgGame;
        private ImageView imgPrize;
        public CircleImageView imgHead;
        public ImageView imgFollow;
        public YALikeAnimationView likeView;

        VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);

            tvComment = itemView.findViewById(R.id.tvComment);
            tvName = itemView.findViewById(R.id.tvUserName);
            tvSummary = itemView.findViewById(R.id.tvUserSummary);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            imgHead = itemView.findViewById(R.id.imgUserHead);
            imgFollow = itemView.findViewById(R.id.imgAddFollow);
            tvCollect = itemView.findViewById(R.id.tvCollect);
            tvShare = itemView.findViewById(R.id.tvShare);
            imgCollect = itemView.findViewById(R.id.imgCollect);
            imgGame = itemView.findViewById(R.id.imgGame);
            imgPrize = itemView.findViewById(R.id.imgPrize);
            likeView = itemView.findViewById(R.id.likeView);

            // Tagging the root with the holder lets code that has only the item view get this
            // holder back.
            itemView.setTag(this);
        }
    }

    /**
     * Every callback gets the adapter position from the row's last full bind. addFollowUser also
     * gets the author's userPid.
     */
    public interface VideoPlayAdapterListener {
        void addFollowUser(String followUserId, int position);

        void getComment(int position);

        void getShareDialog(int position);

        void getVideoLike(int position);
    }


    /**
     * The animation is loaded fresh on each call, so back-to-back calls restart it from the
     * beginning.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setLikeViewAnimation(ImageView img) {
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_video_like)); //给按钮添加动画
    }
}
