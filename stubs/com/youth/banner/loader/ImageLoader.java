/*
 * Stand-in for the Banner 1.x library's ImageLoader: a small working replacement written from the
 * app's calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner picture into its page's ImageView; the app supplies one backed by Glide.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
