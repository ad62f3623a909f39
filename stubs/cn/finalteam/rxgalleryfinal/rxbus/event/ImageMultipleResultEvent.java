/*
 * Stand-in for the RxGalleryFinal library's ImageMultipleResultEvent: a small working replacement
 * written from the app's calls.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * The pictures chosen in a multiple-choice gallery: the whole selection, in list order.
 */
public class ImageMultipleResultEvent {

    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
