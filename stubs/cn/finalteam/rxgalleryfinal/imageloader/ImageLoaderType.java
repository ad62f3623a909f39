/*
 * Stand-in for the RxGalleryFinal library's ImageLoaderType: a small working replacement written
 * from the app's calls.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * The image library the gallery would draw its thumbnails with. This stand-in lists file names.
 */
public enum ImageLoaderType {
    GLIDE
}
