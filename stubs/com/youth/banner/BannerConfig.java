/*
 * Stand-in for the Banner 1.x library's BannerConfig: a small working replacement written from the
 * app's calls.
 */
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle and Banner.setIndicatorGravity.
 */
public class BannerConfig {

    /** Banner style: a row of dots, one per picture, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred along the bottom edge. */
    public static final int CENTER = 6;
}
