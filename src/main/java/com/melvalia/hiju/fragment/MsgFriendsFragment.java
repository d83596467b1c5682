/*
 * Inflates fragment_msg_friends and nothing more: view setup, data loading and the load-view hook
 * are all empty.
 */
package com.melvalia.hiju.fragment;

import android.os.Bundle;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseFragment;
import com.melvalia.hiju.view.LoadDataView;

public class MsgFriendsFragment extends BaseFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_msg_friends;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }
}
