/*
 * Turns each home-screen request into an RxJava chain: the observable from api() goes through
 * SFHttp, runs on the io scheduler, reports on the Android main thread, and the subscription is
 * handed to subscriber() from BasePresenter. Every public method has this same shape and differs
 * only in the endpoint, the payload type inside BaseProtocol and the view it reports to. Success
 * passes result.data, or result.resultMsg for requests typed BaseProtocol<Object>; failure,
 * network failure and invalid login each go to their own view method. The class holds no fields,
 * and each anonymous subscriber captures the view passed into its call.
 */
package com.melvalia.hiju.presenter;

import com.melvalia.hiju.IView.ActivityShowIView;
import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.HiPayIView;
import com.melvalia.hiju.IView.SysMsgIView;
import com.melvalia.hiju.IView.VideoCommentIView;
import com.melvalia.hiju.IView.VideoInfoIView;
import com.melvalia.hiju.IView.VideoListIView;
import com.melvalia.hiju.IView.VideoReportIView;
import com.melvalia.hiju.IView.VideoSearchIView;
import com.melvalia.hiju.base.presenter.BasePresenter;
import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.bean.ActivityShowBean;
import com.melvalia.hiju.bean.HipayBean;
import com.melvalia.hiju.bean.SystemMsgBean;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoCommentBean;
import com.melvalia.hiju.bean.VideoInfoBean;
import com.melvalia.hiju.bean.VideoReportListBean;
import com.melvalia.hiju.bean.VideoSearchBean;
import com.melvalia.hiju.http.SFSubscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the feed, comment, follow, report, search and message requests, with the same
 * io-to-main-thread flow as UserPresenter.
 */
public class HomePresenter extends BasePresenter {

    /**
     * 活动开关与版本信息
     */
    public void getActivityShow(ActivityShowIView activityShowIView) {
        // The chain is only built and subscribed here, so this method returns before any answer;
        // the view hears back later on the main thread. getActivityShow takes no parameters, and
        // result.data goes to the view as is.
        subscriber(SFHttp(api().getActivityShow()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<ActivityShowBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<ActivityShowBean> result) {
                        activityShowIView.getActivityShowOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        activityShowIView.getActivityShowOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        activityShowIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        // Invalid login is passed to the view rather than handled here; which of
                        // the four callbacks fires for a response is up to SFSubscriber.
                        activityShowIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 发表评论
     */
    public void setComment(Map<String, String> params, GeneralIView generalIView) {
        // params goes to the endpoint unchanged; the presenter adds no keys, so the caller must
        // supply every field the comment needs.
        subscriber(SFHttp(api().getSendComment(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        // Requests typed BaseProtocol<Object> report result.resultMsg rather than
                        // data, so on success the view gets the response's message, not a payload.
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 评论列表
     */
    public void getCommentList(Map<String, String> params, VideoCommentIView commentIView) {
        // No page state is kept here: each call asks for exactly what its map holds, and the view
        // receives result.data on success.
        subscriber(SFHttp(api().getVideoCommentList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoCommentBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoCommentBean> result) {
                        commentIView.getCommentListSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        commentIView.getCommentListFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        commentIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        commentIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 评论点赞
     */
    public void getVideoCommentLike(Map<String, String> params, GeneralIView generalIView) {
        // GeneralIView callbacks carry only a message, with no tag for which request answered, so
        // a view that runs several of these requests at once has to track that itself.
        subscriber(SFHttp(api().getVideoCommentLike(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 视频点赞
     */
    public void getVideoZan(Map<String, String> params, GeneralIView generalIView) {
        // Same flow as the comment like, against getVideoZan; success again hands the view
        // resultMsg.
        subscriber(SFHttp(api().getVideoZan(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 关注（type 0）或取消关注
     */
    public void addFollowUser(Map<String, String> params, int type, GeneralIView generalIView) {
        // type picks the endpoint before the chain is built: 0 calls getFollowUser, and any other
        // value, 1 or -1 alike, calls getUnFollowUser with the same params.
        subscriber(SFHttp(type == 0 ? api().getFollowUser(params) : api().getUnFollowUser(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 视频详情
     */
    public void getVideoInfo(Map<String, String> params, VideoInfoIView videoInfoIView) {
        subscriber(SFHttp(api().getVideoInfo(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoInfoBean> result) {
                        // Success calls getVideoInfosOnSuccess while failure calls
                        // getVideoInfoOnFailure; the names differ by the s, which matters when
                        // implementing VideoInfoIView.
                        videoInfoIView.getVideoInfosOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        videoInfoIView.getVideoInfoOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        videoInfoIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        videoInfoIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 嗨+价格列表
     */
    public void getHiPayInfo(HiPayIView hiPayIView) {
        // Takes no request parameters; each call fetches the whole price list and passes
        // result.data to the view.
        subscriber(SFHttp(api().getHiPay()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<HipayBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<HipayBean> result) {
                        hiPayIView.getHiPayOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        hiPayIView.getHiPayOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        hiPayIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        hiPayIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 举报类型
     */
    public void getVideoReportList(VideoReportIView reportIView) {
        // Fetches the report types with no parameters; the report itself is sent by getVideoReport
        // and answers through a GeneralIView.
        subscriber(SFHttp(api().getVideoReportList()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoReportListBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoReportListBean> result) {
                        reportIView.getReportListOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        reportIView.getReportListOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        reportIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        reportIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 举报
     */
    public void getVideoReport(Map<String, String> params, GeneralIView generalIView) {
        // The report body comes entirely from the caller's params, and success reports resultMsg
        // like the other BaseProtocol<Object> requests.
        subscriber(SFHttp(api().getVideoReport(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> result) {
                        generalIView.getDataOnSuccess(result.resultMsg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        generalIView.getDataOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        generalIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 系统消息、预约消息
     */
    public void getSystemMsg(Map<String, String> params, SysMsgIView sysMsgIView) {
        // One endpoint serves both message kinds named above; nothing here tells them apart, so
        // the choice can only travel in params.
        subscriber(SFHttp(api().getSystemMsgList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<SystemMsgBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<SystemMsgBean> result) {
                        sysMsgIView.getSysMsgOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        sysMsgIView.getSysMsgOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        sysMsgIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        sysMsgIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 搜索视频（type 1）或用户（type 2）
     */
    public void getVideoSearch(Map<String, String> params, VideoSearchIView searchIView) {
        // Nothing here reads the search type; the map goes unchanged to getVideoSearch, so type 1
        // or 2 has to be a key inside params.
        subscriber(SFHttp(api().getVideoSearch(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoSearchBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoSearchBean> result) {
                        searchIView.getVideoSearchOnSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        searchIView.getVideoSearchOnFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        searchIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        searchIView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 首页视频列表：推荐（type 1）或关注（type 2）
     */
    public void getVideoList(Map<String, String> params, VideoListIView videoListIView) {
        // Likewise, recommended versus followed is decided only by what params carries;
        // getHomeVideoList is the single endpoint for both.
        subscriber(SFHttp(api().getHomeVideoList(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoBean> result) {
                        videoListIView.getVideoListSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        videoListIView.getVideoListFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        videoListIView.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        videoListIView.onLoginInvalid(message);
                    }
                }));
    }
}
