/*
 * Stand-in for the Banner 1.x library's OnBannerListener: a small working replacement written from
 * the app's calls.
 */
package com.youth.banner.listener;

/**
 * A tap on a banner page; position is the index of its picture in the list given to setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
