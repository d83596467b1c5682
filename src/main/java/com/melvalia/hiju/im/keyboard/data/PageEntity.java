/*
 * Base for one page of the emoticon keyboard. It holds the page's root view and can hand view
 * creation to a PageViewInstantiateListener. instantiateItem calls the listener with this entity
 * when one is set. Otherwise it returns the stored root view, which stays null unless a
 * constructor or setRootView supplied one.
 */
package com.melvalia.hiju.im.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.melvalia.hiju.im.keyboard.interfaces.PageViewInstantiateListener;

public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {

    protected PageViewInstantiateListener mPageViewInstantiateListener;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener iPageView) {
        this.mPageViewInstantiateListener = iPageView;
    }

    /**
     * @return RootView
     */
    public View getRootView() {
        return mRootView;
    }

    /**
     * @param rootView 根布局
     */
    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    /**
     * 布局view
     */
    protected View mRootView;

    /**
     * 构造方法
     */
    public PageEntity() {
    }

    /**
     * 构造方法
     * @param rootView 根布局
     */
    public PageEntity(View rootView) {
        this.mRootView = rootView;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        // The listener receives this entity, not the pageEntity argument.
        return mPageViewInstantiateListener != null ? mPageViewInstantiateListener.instantiateItem(container, position, this) : getRootView();
    }

}
