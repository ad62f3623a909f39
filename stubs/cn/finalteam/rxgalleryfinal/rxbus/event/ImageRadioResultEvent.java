/*
 * Stand-in for the RxGalleryFinal library's ImageRadioResultEvent: a small working replacement
 * written from the app's calls.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

/**
 * Sent when a picture is chosen in a single-choice gallery. The app reads nothing from it; the
 * chosen path reaches it through IRadioImageCheckedListener.cropAfter.
 */
public class ImageRadioResultEvent {
}
