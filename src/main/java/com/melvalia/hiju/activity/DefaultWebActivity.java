/*
 * Shows a web page inside the activity. initView reads the address and an optional title from the
 * launching intent. initData then passes that address to an AgentWeb instance placed in layoutView
 * with a colored progress indicator, so it depends on initView having set loadUrl first.
 */
package com.melvalia.hiju.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.view.LoadDataView;
import com.melvalia.hiju.weights.progress.BKToolbar;
import com.just.agentweb.AgentWeb;

public class DefaultWebActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    BKToolbar toolBar;

    @BindView(R.id.layoutView)
    LinearLayout layoutView;
    private AgentWeb agentWeb;
    private String loadUrl = "";
    @Override
    protected int layoutId() {
        return R.layout.activity_default_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Replaces the empty default; if the intent has no "load_url" extra, getStringExtra yields
        // null.
        loadUrl = getIntent().getStringExtra("load_url");
        toolBar.getBtnLeft().setOnClickListener(view -> finish());
        // Without a "web_title" extra the toolbar title is left untouched.
        if (getIntent().getStringExtra("web_title") != null) {
            toolBar.getTvTitle().setText(getIntent().getStringExtra("web_title"));
        }

    }

    @Override
    protected void initData() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.color_primary_90))
                .createAgentWeb()
                .ready()
                .go(loadUrl);
    }

    /**
     * Supplies no container for a load status view, and getLoadView ignores the one it is given.
     */
    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadDataView) {

    }
}
