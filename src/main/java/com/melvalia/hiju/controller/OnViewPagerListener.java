package com.melvalia.hiju.controller;

/**
 * Paging callbacks; onPageRelease reports the page being left, onPageSelected the new page plus
 * isBottom.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放
     *
     * @param isNext   是否是下一个
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中
     *
     * @param position 位置
     */
    void onPageSelected(int position, boolean isBottom);
}
