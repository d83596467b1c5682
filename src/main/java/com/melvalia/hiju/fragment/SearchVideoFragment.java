/*
 * Runs a video search for one term and shows the results in a three-column grid. The term comes
 * from the newInstance arguments or from setData. initData sends the term, the login pid and
 * token, and type "1" to HomePresenter.getVideoSearch, then copies the reply's videoList into the
 * list the adapter holds. Tapping a cell opens the player screen with the whole result list and
 * the tapped index. The LoadDataView from getLoadView shows the request's state, and its error
 * action reruns the search.
 */
package com.melvalia.hiju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.hiju.HJApplication;
import com.melvalia.hiju.IView.VideoSearchIView;
import com.melvalia.hiju.R;
import com.melvalia.hiju.activity.VideoPlayDetailActivity;
import com.melvalia.hiju.adapter.SearchVideoAdapter;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.bean.VideoBean;
import com.melvalia.hiju.bean.VideoSearchBean;
import com.melvalia.hiju.presenter.HomePresenter;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.DividerGridItemDecoration;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.view.ViewStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoFragment extends BaseFragment {

    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;
    private LoadDataView loadDataView;
    private String serachContent;
    /**
     * Shared with the adapter and refilled in place, so the positions reported by clicks index
     * straight into it.
     */
    private List<VideoBean.VideoInfo> videoListBeans;
    private SearchVideoAdapter searchVideoAdapter;
    private HomePresenter homePresenter;

    public static SearchVideoFragment newInstance(String content) {
        SearchVideoFragment videoFragment = new SearchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            serachContent = getArguments().getString("content");
        }
        videoListBeans = new ArrayList<>();
        searchVideoAdapter = new SearchVideoAdapter(videoListBeans);
        // Three columns; the item decoration is given the same count.
        rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvVideo.addItemDecoration(new DividerGridItemDecoration(getActivity(), 3));
        rvVideo.setAdapter(searchVideoAdapter);
        // The whole list travels as one Serializable extra, which the cast allows because it is an
        // ArrayList. "play_position" carries the tapped cell: with three columns, position 4 is
        // the middle cell of the second row.
        searchVideoAdapter.setOnItemClickListener((adapter, view, position) -> getActivity().startActivity(new Intent(getActivity(), VideoPlayDetailActivity.class)
                .putExtra("video_bean", (Serializable) videoListBeans)
                .putExtra("play_position", position)));
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        loadDataView = mLoadView;
        loadDataView.setErrorListner(view -> {
            // START is shown here because initData sets no loading state of its own.
            loadDataView.changeStatusView(ViewStatus.START);
            initData();
        });
    }

    /**
     * Swaps in a new term and searches again at once; the callbacks touch loadDataView and the
     * list, so getLoadView and initView must have run.
     */
    public void setData(String content) {
        serachContent = content;
        initData();
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userPid", HJApplication.getInstance().getUserPid());
        map.put("userToken", HJApplication.getInstance().getToken());
        map.put("name", serachContent);
        // "1" selects the video search on the shared endpoint; the user tab sends "2" and reads
        // userList instead.
        map.put("type", "1");
        if (homePresenter == null) {
            homePresenter = new HomePresenter();
        }
        homePresenter.getVideoSearch(map, new VideoSearchIView() {
            @Override
            public void getVideoSearchOnSuccess(VideoSearchBean videoSearchBean) {
                // A null bean or a null or empty videoList keeps the old rows and only switches to
                // EMPTY.
                if (videoSearchBean != null && videoSearchBean.videoList != null && videoSearchBean.videoList.size() > 0) {
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    videoListBeans.clear();
                    videoListBeans.addAll(videoSearchBean.videoList);
                    searchVideoAdapter.notifyDataSetChanged();
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void getVideoSearchOnFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(getActivity(), message);
            }

            @Override
            public void onLoginInvalid(String message) {
                // Only calls BaseFragment's showLoginOther and leaves the status view as it was.
                showLoginOther();
            }
        });
    }
}
