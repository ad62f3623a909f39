/*
 * Stand-in for the RxGalleryFinal library's MediaBean: a small working replacement written from the
 * app's calls.
 */
package cn.finalteam.rxgalleryfinal.bean;

/**
 * A picture chosen in the gallery.
 */
public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The picture file's path. */
    public String getOriginalPath() {
        return originalPath;
    }
}
