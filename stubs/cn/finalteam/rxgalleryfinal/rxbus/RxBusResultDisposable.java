/*
 * Stand-in for the RxGalleryFinal library's RxBusResultDisposable: a small working replacement
 * written from the app's calls, without RxJava. The gallery hands its result to onNext, which
 * passes it to onEvent and then calls onComplete.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    /**
     * Receives the gallery's result.
     */
    protected abstract void onEvent(T t) throws Exception;

    /**
     * Called after the result has been handed to onEvent.
     */
    public void onComplete() {
    }

    /**
     * Hands a result to onEvent, then calls onComplete. An exception from onEvent is logged.
     */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBusResultDisposable", "onEvent failed", e);
        }
        onComplete();
    }
}
