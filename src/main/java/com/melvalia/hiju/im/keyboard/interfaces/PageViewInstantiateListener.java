package com.melvalia.hiju.im.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.melvalia.hiju.im.keyboard.data.PageEntity;

/**
 * Builds the view of one keyboard page.
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
