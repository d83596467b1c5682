/*
 * Pages through videos full-screen, with each page holding a player view and an overlay of author,
 * text and action buttons. instantiateItem takes a page view from the pool of destroyed pages, or
 * inflates a new one, then asks the callback for that position's PlayerInfo, attaches its player
 * to the page and starts playback. destroyItem detaches the view, tells the callback to release
 * that position's player and returns the view to the pool. Overlay taps post a VideoEventBean
 * carrying a type code and the author's userPid on EventBus under the tag "home_video_call_back".
 * The callback must be set before the pager creates pages.
 */
package com.melvalia.hiju.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvalia.hiju.R;
import com.melvalia.hiju.bean.PlayerInfo;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoEventBean;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class VideoPageAdapter extends PagerAdapter {
    private List<VideoBean.VideoInfo> videoInfoList;
    private Context context;
    /**
     * Page views removed by destroyItem wait here until instantiateItem reuses them. The pool
     * grows by one for each destroyed page and shrinks by one for each reuse.
     */
    private List<View> mViewPool = new ArrayList<>();
    private GetVideoCallBcak getVideoCallBcak;


    public VideoPageAdapter(Context context, List<VideoBean.VideoInfo> videoInfoList) {
        this.context = context;
        this.videoInfoList = videoInfoList;
    }

    public void setAdapterCallBack(GetVideoCallBcak getVideoCallBcak) {
        this.getVideoCallBcak = getVideoCallBcak;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its own View, because instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        ViewHolder viewHolder = null;
        // reuse a page view released by destroyItem when one is available
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }
        if (view == null) {
            // The view is inflated with no parent because container.addView attaches it below. The
            // ViewHolder constructor stores itself as the view's tag, and the reuse branch depends
            // on that tag.
            view = LayoutInflater.from(this.context).inflate(R.layout.view_player_content, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        VideoBean.VideoInfo videoInfo = videoInfoList.get(position);
        // The callback owns the players, and it must return a non-null PlayerInfo for every
        // position the pager asks for.
        PlayerInfo playerInfo = getVideoCallBcak.getAdapterPlayInfo(position);
        playerInfo.playerView = viewHolder.playView;
        playerInfo.vodPlayer.setPlayerView(viewHolder.playView);
        // Playback starts as soon as a page is created, and this includes the neighbouring pages
        // that ViewPager creates ahead of time.
        playerInfo.vodPlayer.startPlay(playerInfo.playURL);
        // When videoInfo is null, the text fields are not touched, so a reused view keeps the
        // previous video's text and avatar.
        if (videoInfo != null) {
            viewHolder.tvName.setText(videoInfo.userName);
            viewHolder.tvComment.setText("" + videoInfo.commentNum);
            viewHolder.tvLocation.setText(videoInfo.videoAddress);
            viewHolder.tvSummary.setText(videoInfo.videoDesc);
            viewHolder.tvCollect.setText("" + videoInfo.videoLikeNum);
            viewHolder.tvShare.setText("" + videoInfo.forwardNum);
            Glide.with(context).load(videoInfo.headImg).into(viewHolder.imgHead);
        }

        // The listeners are set again on every bind so that a reused view posts the current
        // video's userPid. The type codes are 1 for comment, 2 for follow, 3 for avatar, 4 for
        // collect and 5 for share.
        viewHolder.tvComment.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.type = 1;
                eventBean.userPid = videoInfo.userPid;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });
        viewHolder.imgFollow.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.type = 2;
                eventBean.userPid = videoInfo.userPid;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });
        viewHolder.imgHead.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.type = 3;
                eventBean.userPid = videoInfo.userPid;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });
        viewHolder.imgCollect.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.type = 4;
                eventBean.userPid = videoInfo.userPid;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });
        viewHolder.tvShare.setOnClickListener(v -> {
            if (videoInfo != null) {
                VideoEventBean eventBean = new VideoEventBean();
                eventBean.type = 5;
                eventBean.userPid = videoInfo.userPid;
                EventBus.getDefault().post(eventBean, "home_video_call_back");
            }
        });

        // Records which position the view now shows.
        viewHolder.mPosition = position;
        // A pooled view was removed from the container in destroyItem, so it has no parent and can
        // be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The player for this position is released before its view goes back to the pool, so a
        // later reuse can attach a different player.
        getVideoCallBcak.getDestroyPlayInfo(position);
        mViewPool.add(itemView);
    }


    /**
     * Holds the page's child views after a single lookup, and is kept as the view's tag so that
     * pooled views can skip findViewById.
     */
    public static class ViewHolder {
        public ImageView coverImageView;
        public TextView tvComment, tvCollect, tvShare, tvLocation, tvName, tvSummary;
        public ImageView imgHead, imgCollect, imgFollow;
        public TXCloudVideoView playView;
        public int mPosition;

        ViewHolder(View view) {
            coverImageView = view.findViewById(R.id.player_iv_cover);
            tvComment = view.findViewById(R.id.tvComment);
            tvName = view.findViewById(R.id.tvUserName);
            tvSummary = view.findViewById(R.id.tvUserSummary);
            tvLocation = view.findViewById(R.id.tvLocation);
            imgHead = view.findViewById(R.id.imgUserHead);
            imgCollect = view.findViewById(R.id.imgCollect);
            imgFollow = view.findViewById(R.id.imgAddFollow);
            tvCollect = view.findViewById(R.id.tvCollect);
            tvShare = view.findViewById(R.id.tvShare);
            playView = view.findViewById(R.id.player_cloud_view);
            view.setTag(this);
        }
    }


    /**
     * getAdapterPlayInfo is called once for each page created, and getDestroyPlayInfo once for
     * each page destroyed, with the same position.
     */
    public interface GetVideoCallBcak {
        PlayerInfo getAdapterPlayInfo(int position);

        void getDestroyPlayInfo(int position);
    }
}
