/*
 * Stand-in for the RxGalleryFinal library's IRadioImageCheckedListener: a small working replacement
 * written from the app's calls.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

/**
 * Follows a single-choice gallery to its crop step.
 */
public interface IRadioImageCheckedListener {

    /**
     * The picture after the crop step; its toString() is the file path. This stand-in does not
     * crop, so it is the chosen picture's path.
     */
    void cropAfter(Object t);

    /**
     * Whether the gallery closes after the crop step.
     */
    boolean isActivityFinish();
}
