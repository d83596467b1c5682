/*
 * Base fragment that inflates layoutId() once into a LoadDataView wrapper, binds views with
 * ButterKnife and returns the wrapper as its root. A cached wrapper is returned as is on later
 * onCreateView calls. onActivityCreated then runs initView, getLoadView and initData in that
 * order. onDestroyView detaches and drops the wrapper and unbinds, so the next view creation
 * inflates afresh.
 */
package com.melvalia.hiju.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvalia.hiju.MainActivity;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;

public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;
    /**
     * 页面展示相关view
     */
    private LoadDataView mLoadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (mLoadView == null){
                // attachToRoot is false, so the inflated view is not added to container; the
                // fragment manager attaches the returned wrapper.
                View view  = inflater.inflate(layoutId(), container, false);
                mUnbinder = ButterKnife.bind(this, view);
                mLoadView = new LoadDataView(getActivity(), view);
            }
        } catch (Exception e) {
            // If creation threw, a non-null wrapper is detached and rebuilt; with no wrapper the
            // method returns null.
            if (mLoadView != null) {
                ((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
                View view  = inflater.inflate(layoutId(), container, false);
                mUnbinder = ButterKnife.bind(this, view);
                mLoadView = new LoadDataView(getActivity(), view);
            }
        }
        return mLoadView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        getLoadView(mLoadView);
        initData();
    }

    protected abstract int layoutId();

    protected abstract void getLoadView(LoadDataView loadView);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        // 把loadView从父容器中移除，并且置为null
        if (mLoadView != null){
            if (mLoadView.getParent() != null){
                ((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
            }
            mLoadView = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Always opens LoginActivity; only when the host is not MainActivity does it show a toast and
     * finish the host.
     */
    protected void showLoginOther(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
        if (!(getActivity() instanceof MainActivity)){
            ToastUtils.showShort(getActivity(),"登录过期，请重新登录");
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
