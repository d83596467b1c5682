/*
 * Shows a list of video entries as full-screen items and turns taps on them into network requests
 * or events. A full bind fills the texts and images, attaches click and double-tap listeners, and
 * queues a preload of the video. Detaching the view cancels that preload, using the url the holder
 * kept. Like and follow requests go through HomePresenter. On success they flip a flag on the
 * tapped entry, find it again in the list and call notifyItemChanged with a payload. That payload
 * leads to the partial bind, which redraws the texts and plays the like animation but leaves
 * listeners and preloads alone.
 */
package com.melvalia.hiju.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.UserDetailActivity;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoEventBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.weights.YALikeAnimationView;
import com.melvalia.hiju.weights.progress.LSProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {
    private static final String TAG = "TikTokAdapter";

    /**
     * Used to inflate items, load images, show toasts and the progress dialog, and start the user
     * detail screen.
     */
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    private List<VideoBean.VideoInfo> videos;
    private HomePresenter homePresenter;
    /**
     * Forwarded only in the comment event, so the receiver can tell which feed the tap came from.
     */
    private String videoType;
    /**
     * Created on the first follow request and reused for later ones.
     */
    private LSProgressDialog progressDialog;

    public TikTokAdapter(List<VideoBean.VideoInfo> videos, Context context, String type) {
        this.videos = videos;
        this.context = context;
        this.videoType = type;
        // Each adapter has its own presenter; destroyAdapter releases it.
        homePresenter = new HomePresenter();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");
        // The parent only supplies layout params; with attachToRoot false, the RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder viewHolder, int position) {
        // The entry may be null. In that case the views keep whatever a recycled holder last
        // showed, while the listeners are still attached.
        VideoBean.VideoInfo videoInfo = videos.get(position);
        if (videoInfo != null) {
            // Shows black until the thumbnail loads.
            Glide.with(context).load(videoInfo.videoImg)
                    .placeholder(android.R.color.black).into(viewHolder.thumb);
            viewHolder.tvName.setText(videoInfo.userName);
            // Concatenating with an empty string passes text to setText. A bare number there would
            // be read as a string resource id.
            viewHolder.tvComment.setText(videoInfo.commentNum + "");
            // TextUtils.isEmpty covers both null and empty, so either one hides the location row.
            if (TextUtils.isEmpty(videoInfo.videoAddress)) {
                viewHolder.tvLocation.setVisibility(View.GONE);
            } else {
                viewHolder.tvLocation.setVisibility(View.VISIBLE);
                viewHolder.tvLocation.setText(videoInfo.videoAddress);
            }
            viewHolder.tvSummary.setText(videoInfo.videoDesc);
            viewHolder.tvCollect.setText(videoInfo.videoLikeNum + "");
            viewHolder.tvShare.setText(videoInfo.forwardNum + "");
            // A likeFlag of 0 shows the empty heart; any other value shows the filled one.
            viewHolder.imgCollect.setImageResource(videoInfo.likeFlag == 0 ? R.mipmap.icon_like :
                    R.mipmap.icon_like_p);
            // If the avatar fails to load, the default head icon is shown.
            Glide.with(context).load(videoInfo.headImg).error(R.mipmap.icon_head)
                    .into(viewHolder.imgHead);
            // The follow button is hidden when the user is already followed or is the logged-in
            // user. This requires userPid to be non-null.
            if (videoInfo.followFlag == 1 || videoInfo.userPid.equals(HJApplication.getInstance().getUserPid())) {
                viewHolder.imgFollow.setVisibility(View.GONE);
            } else {
                viewHolder.imgFollow.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.tvComment.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                // Type 1 marks a comment request. The event goes to subscribers of the
                // home_video_call_back tag along with the position, so they can refresh the right
                // item.
                eventBean.type = 1;
                eventBean.userPid = videoInfo.userPid;
                eventBean.videoPid = videoInfo.videoPid;
                eventBean.videoPosition = position;
                eventBean.videoType = videoType;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });

        // The position captured here is the one from this bind; addFollowUser reads the list at
        // that index when the tap happens.
        viewHolder.imgFollow.setOnClickListener(v -> {
            if (videoInfo != null) {
                addFollowUser(videoInfo.userPid, position);
            }
        });

        viewHolder.imgHead.setOnClickListener(v -> {
            context.startActivity(new Intent(context, UserDetailActivity.class)
                    .putExtra("key_user_pid", videoInfo.userPid).putExtra("position", position));
        });

        viewHolder.imgCollect.setOnClickListener(v -> {
            if (videoInfo != null) {
                videoLike(position, videoInfo.videoPid);
            }
        });

        viewHolder.tvShare.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                // Type 5 marks a share. It carries what is needed to build the share card: the
                // video path, the cover image, the description, and a title made from the user
                // name and the app name.
                eventBean.type = 5;
                eventBean.userPid = videoInfo.userPid;
                eventBean.videoPid = videoInfo.videoPid;
                eventBean.videoPath = videoInfo.videoPath;
                eventBean.userName = videoInfo.userName;
                eventBean.summary = videoInfo.videoDesc;
                eventBean.imagePath = videoInfo.videoImg;
                eventBean.title = videoInfo.userName + "的HiJU";
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });

        // A double tap plays the heart animation every time, but sends a like request only when
        // the video is not yet liked. So unlike a tap on imgCollect, a double tap never removes a
        // like.
        viewHolder.mTikTokView.setOnDoubleListener(new TikTokView.OnDoubleListener() {
            @Override
            public void onDoubleTap() {
                viewHolder.likeView.startAnimation();
                if (videoInfo.likeFlag != 1) {
                    videoLike(position, videoInfo.videoPid);
                }
            }
        });
        // The url is stored so onViewDetachedFromWindow cancels this item's preload, whatever the
        // list holds by then.
        viewHolder.mPosition = position;
        // Whichever url is stored here is the one removePreloadTask cancels on detach.
        viewHolder.mVideoPath = videoInfo.videoPath;

        // The preload is keyed by url; the position goes along with it.
        PreloadManager.getInstance(context).addPreloadTask(videoInfo.videoPath, position);
    }

    @Override
    public void onBindViewHolder(VideoHolder viewHolder, int position, List<Object> payloads) {
        Log.d(TAG, "onBindViewHolder: " + position);
        VideoBean.VideoInfo videoInfo = videos.get(position);
        // An empty payload list means a full rebind. A non-empty one, such as the "update" sent
        // after a like or follow, repaints the texts and icons but does not rebind listeners or
        // queue a new preload.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            if (videoInfo != null) {
                Glide.with(context).load(videoInfo.videoImg)
                        .placeholder(android.R.color.black).into(viewHolder.thumb);
                viewHolder.tvName.setText(videoInfo.userName);
                viewHolder.tvComment.setText(videoInfo.commentNum + "");
                if (!TextUtils.isEmpty(videoInfo.videoAddress)) {
                    viewHolder.tvLocation.setVisibility(View.VISIBLE);
                    viewHolder.tvLocation.setText(videoInfo.videoAddress);
                } else {
                    viewHolder.tvLocation.setVisibility(View.GONE);
                }
                viewHolder.tvSummary.setText(videoInfo.videoDesc);
                viewHolder.tvCollect.setText(videoInfo.videoLikeNum + "");
                viewHolder.tvShare.setText(videoInfo.forwardNum + "");
                viewHolder.imgCollect.setImageResource(videoInfo.likeFlag == 0 ? R.mipmap.icon_like :
                        R.mipmap.icon_like_p);
                // Plays on every payload bind, including the one that follows a follow or
                // unfollow.
                setLikeViewAnimation(viewHolder.imgCollect);
                Glide.with(context).load(videoInfo.headImg).error(R.mipmap.icon_head)
                        .into(viewHolder.imgHead);
                if (videoInfo.followFlag == 1 || videoInfo.userPid.equals(HJApplication.getInstance().getUserPid())) {
                    viewHolder.imgFollow.setVisibility(View.GONE);
                } else {
                    viewHolder.imgFollow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoHolder holder) {
        // The super call comes first, then the preload for this holder's last full bind is
        // dropped.
        super.onViewDetachedFromWindow(holder);
        // Cancels the preload for the item this holder last showed, as recorded in mVideoPath.
        PreloadManager.getInstance(context).removePreloadTask(holder.mVideoPath);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 点赞
     * @param videoId
     */
    private void videoLike(final int position, String videoId) {
        // Without a login no request is made; a toast asks the user to sign in.
        if(!HJApplication.getInstance().isLogin()) {
            ToastUtils.showShort(context, "请先登录");
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("videoPid", videoId);
        // The video tapped, wherever a refresh has moved it by the time the answer comes.
        VideoBean.VideoInfo videoInfo = videos.get(position);

        // A failure or network error shows the message it returns. An expired login shows a fixed
        // prompt, and the entry is left unchanged.
        homePresenter.getVideoZan(map,new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                // A likeFlag of 0 becomes 1, and any other value becomes 0. The count then moves
                // with it: for example, flag 0 with count 10 becomes flag 1 with count 11, and
                // tapping again gives flag 0 with count 10.
                videoInfo.likeFlag = videoInfo.likeFlag == 0 ? 1 : 0;
                videoInfo.videoLikeNum = videoInfo.likeFlag == 1 ? videoInfo.videoLikeNum + 1
                        : videoInfo.videoLikeNum - 1;
                // indexOf returns -1 once the entry is no longer in the list, for example after
                // the list was replaced, and in that case no item is notified.
                int index = videos.indexOf(videoInfo);
                if (index >= 0) notifyItemChanged(index, "update");
            }

            @Override
            public void getDataOnFailure(String message) {
                ToastUtils.showShort(context, message);
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(context, message);
            }

            @Override
            public void onLoginInvalid(String message) {
                ToastUtils.showShort(context, "登录失效，请重新登录");
            }
        });

    }

    /**
     * 关注用户
     */
    public void addFollowUser(String toUserId,int position) {
        // Same login check as for likes: the dialog is not shown and no request is sent.
        if(!HJApplication.getInstance().isLogin()) {
            ToastUtils.showShort(context, "请先登录");
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LSProgressDialog(context);
        }
        // Shown before the request; each of the four callbacks below dismisses it.
        progressDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("fromUserPid", HJApplication.getInstance().getUserPid());
        map.put("fromUserToken", HJApplication.getInstance().getToken());
        map.put("toUserPid",toUserId);
        // The video tapped, wherever a refresh has moved it by the time the answer comes.
        VideoBean.VideoInfo videoInfo = videos.get(position);
        homePresenter.addFollowUser(map, 0, new GeneralIView() {
            @Override
            public void getDataOnSuccess(Object object) {
                // Shows the text of the success object the presenter hands back.
                ToastUtils.showShort(context, object.toString());
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Toggles 0 to 1 and any other value to 0. The partial rebind then hides or shows
                // the follow button to match.
                if (videoInfo.followFlag == 0) {
                    videoInfo.followFlag = 1;
                } else {
                    videoInfo.followFlag = 0;
                }
                int index = videos.indexOf(videoInfo);
                if (index >= 0) notifyItemChanged(index, "update");
                // 关注或取消关注后通知刷新个人信息
                EventBus.getDefault().post("s", "refresh_user_info");
            }

            @Override
            public void getDataOnFailure(String message) {
                ToastUtils.showShort(context, message);
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onNetworkFailure(String message) {
                ToastUtils.showShort(context, message);
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onLoginInvalid(String message) {
                // Dismisses the dialog without a toast, unlike the other failure paths.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Meant to be called by the owner when the list is torn down, so the presenter can release
     * what it holds.
     */
    public void destroyAdapter() {
        if (homePresenter != null) {
            homePresenter.destroy();
        }
    }

    /**
     * 喜欢视频动画
     * @param likeImageView
     */
    public void setLikeViewAnimation(ImageView likeImageView) {
        // Loads a fresh animation from the resource on each call, so each like restarts it from
        // the beginning.
        likeImageView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_video_like));
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * Adapter position and video url of the last full bind; the url is read again on detach.
         */
        public int mPosition;
        public String mVideoPath;
        public TextView tvComment, tvName, tvSummary, tvLocation, tvCollect, tvShare;
        public CircleImageView imgHead;
        public ImageView imgFollow;
        public ImageView imgCollect;
        public YALikeAnimationView likeView;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        /**
         * Private, but the adapter can still reach it because VideoHolder is nested inside it. It
         * is looked up inside the TikTokView rather than the whole item.
         */
        private ImageView thumb;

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
            likeView = itemView.findViewById(R.id.likeView);
            // Lets code that only has the item view get its holder back through getTag.
            itemView.setTag(this);
        }
    }
}
