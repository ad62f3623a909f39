/*
 * Loads images into ImageViews through the xUtils image loader; each method builds an ImageOptions
 * and binds it to the view with x.image().bind. All variants enable the memory cache and a fade-in
 * loaded from R.anim.view_fade_in through MyApplication's context, and they differ in scale type,
 * corner radius, circular clipping and target size. imageStrId is handed straight to bind as the
 * image source.
 */
package com.online.decoration.utils;

import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.online.decoration.R;
import com.online.decoration.common.MyApplication;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageUtil {

    /**
     * 填充ImageView  imageStrId(100%填充)***********************************************************************************
     */
    public static void display(ImageView imageView, String imageStrId) {
        // A new Animation is loaded on every call, so each bind gets its own fade-in instance
        // rather than sharing one that may already be running.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)                                    //不忽略GIF格式的图片
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)     //控件类型-图片填充完全
                        .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * Builds the same options as display(ImageView, String), only in another order, so both render
     * alike.
     */
    public static void displayHomeNotice(ImageView imageView, String imageStrId) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)                                    //不忽略GIF格式的图片
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)     //控件类型-图片填充完全
                .setUseMemCache(true)                                   //启用内存缓存
                .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .build();
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * 填充ImageView  type(imageView的样式)***********************************************************************************
     */
    public static void display(ImageView imageView, String imageStrId, ImageView.ScaleType type) {
        // The scale type is left to the caller; FIT_CENTER, for example, shows the whole image
        // inside the view instead of cropping its edges.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)                                    //不忽略GIF格式的图片
                .setImageScaleType(type)          //控件类型由调用方指定
                        .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * 填充ImageView  size(imageView的大小)***********************************************************************************
     */
    public static void display(ImageView imageView, String imageStrId, int radiusDp,
                               int width, int height) {
        //设置圆角等参数
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)          //控件类型
                .setRadius(DensityUtil.dip2px(radiusDp))                     //圆角
                .setIgnoreGif(false)                                    //不忽略GIF格式的图片
                .setCrop(true)
                .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        // A fixed width and height are combined with a corner radius converted from dp by
        // DensityUtil.dip2px: 4 dp on a 3.0 density screen gives 4 * 3.0 + 0.5 = 12.5, truncated
        // to 12 px. setCrop(true) makes the loader crop to that size.
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * 填充ImageView  圆角***********************************************************************************
     */
    public static void display(ImageView imageView, String imageStrId, int radiusDp) {
        //设置圆角等参数
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)     //控件类型-图片填充完全
                .setRadius(DensityUtil.dip2px(radiusDp))                     //圆角
                .setIgnoreGif(false)                                    //不忽略GIF格式的图片
                .setCrop(true)
                .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        // Rounded corners without a fixed size; the radius is converted as in the sized variant,
        // and the image is still center-cropped before rounding.
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * 填充ImageView  圆形***********************************************************************************
     */
    public static void display(ImageView imageView, String imageStrId, boolean isCircular) {
        //设置圆形等参数
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)     //控件类型-图片填充完全
                .setCircular(isCircular)                                     //设置显示圆形图片
                .setCrop(true)
                .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        // With isCircular false the result is a plain center-cropped image; this variant and
        // displayHead do not call setIgnoreGif, so the builder's default applies.
        x.image().bind(imageView, imageStrId, imageOptions);
    }

    /**
     * 填充头像ImageView  圆形***********************************************************************************
     */
    public static void displayHead(ImageView imageView, String imageStrId, boolean isCircular) {
        //设置圆形等参数
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)     //控件类型-图片按比例居中显示
                .setCircular(isCircular)                                     //设置显示圆形图片
                .setCrop(true)
                .setAnimation(AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.view_fade_in))
                .setUseMemCache(true)                                   //启用内存缓存
                .build();
        // Avatar version: FIT_CENTER keeps the whole image in view instead of cropping its edges
        // before the circular clip.
        x.image().bind(imageView, imageStrId, imageOptions);
    }
}
