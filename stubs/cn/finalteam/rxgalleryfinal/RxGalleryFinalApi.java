/*
 * Stand-in for the RxGalleryFinal library's RxGalleryFinalApi: a small working replacement written
 * from the app's calls, as a device stand-in without RxJava. The galleries are dialogs listing the
 * image files in the device's pictures folder (see RxGalleryFinal). There is no crop step: the
 * single-choice gallery hands the chosen picture's path straight on to the crop listener.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import java.io.File;
import java.util.List;

public class RxGalleryFinalApi {

    private final Activity activity;
    private RxBusResultDisposable<ImageMultipleResultEvent> multipleResult;
    private IRadioImageCheckedListener cropListener;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /**
     * Opens the single-choice gallery. Tapping a picture sends an ImageRadioResultEvent to result,
     * then hands the picture's path to the crop listener's cropAfter; the gallery closes when
     * there is no crop listener or its isActivityFinish() is true.
     */
    public RxGalleryFinalApi openGalleryRadioImgDefault(final RxBusResultDisposable<ImageRadioResultEvent> result) {
        final List<File> files = RxGalleryFinal.listPictures();
        if (files.isEmpty()) {
            RxGalleryFinal.showNoPictures(activity);
            return this;
        }
        new AlertDialog.Builder(activity)
                .setTitle(RxGalleryFinal.TITLE)
                .setSingleChoiceItems(RxGalleryFinal.names(files), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            result.onNext(new ImageRadioResultEvent());
                        }
                        IRadioImageCheckedListener listener = cropListener;
                        if (listener != null) {
                            listener.cropAfter(files.get(which).getAbsolutePath());
                        }
                        if (listener == null || listener.isActivityFinish()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return this;
    }

    /**
     * The listener for the single-choice gallery opened just before.
     */
    public RxGalleryFinalApi onCropImageResult(IRadioImageCheckedListener listener) {
        this.cropListener = listener;
        return this;
    }

    /**
     * The receiver of the multiple-choice gallery that open() shows.
     */
    public RxGalleryFinalApi setImageMultipleResultEvent(RxBusResultDisposable<ImageMultipleResultEvent> result) {
        this.multipleResult = result;
        return this;
    }

    /**
     * Opens the multiple-choice gallery, with no limit on the number of pictures.
     */
    public void open() {
        RxGalleryFinal.with(activity).image().multiple().subscribe(multipleResult).openGallery();
    }
}
