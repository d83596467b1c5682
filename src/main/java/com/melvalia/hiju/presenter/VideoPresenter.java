/*
 * Requests an upload signature for video and reports a watch-time value, each through api(),
 * SFHttp, the io scheduler and the Android main thread. Results go to a view passed in with each
 * call. Nothing is stored on the presenter between calls.
 */
package com.melvalia.hiju.presenter;

import com.melvalia.hiju.IView.GeneralIView;
import com.melvalia.hiju.IView.VideoSingntureIVIew;
import com.melvalia.hiju.base.presenter.BasePresenter;
import com.melvalia.hiju.base.protocol.BaseProtocol;
import com.melvalia.hiju.bean.VideoSignatureBean;
import com.melvalia.hiju.http.SFSubscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Declares no fields. The request plumbing comes from BasePresenter, as in UserPresenter.
 */
public class VideoPresenter extends BasePresenter {
    /**
     * 获取视频签名
     */
    public void getVideoSignture(Map<String, String> params, VideoSingntureIVIew singntureIVIew){
        // The VideoSignatureBean in result.data is handed to the view whole. Keeping it for the
        // upload is the view's job, since the presenter keeps nothing.
        subscriber(SFHttp(api().getVideoSign(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SFSubscriber<BaseProtocol<VideoSignatureBean>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<VideoSignatureBean> result) {
                        singntureIVIew.getVideoSingtureSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        singntureIVIew.getVideoSingtureFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        singntureIVIew.onNetworkFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        // A login-invalid outcome is forwarded here, so the view can react before
                        // any upload starts.
                        singntureIVIew.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 发布视频：空实现，不执行任何操作。
     */
    public void getaddVideoInfo(Map<String, String> params, GeneralIView generalIView){

    }

    /**
     * Reports watch time through getVideoLookTime. The payload is typed Object, so success passes
     * only resultMsg to the view.
     */
    public void getLookVideoTime(Map<String, String> params,GeneralIView generalIView){
        subscriber(SFHttp(api().getVideoLookTime(params)).subscribeOn(Schedulers.io())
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
                        // A login-invalid outcome is forwarded, like the other three outcomes.
                        generalIView.onLoginInvalid(message);
                    }
                }));
    }
}
