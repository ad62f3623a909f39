/*
 * Stand-in for the RxGalleryFinal library's RxGalleryFinal: a small working replacement written
 * from the app's calls, as a device stand-in without RxJava. The gallery is a dialog listing the
 * image files in the device's pictures folder
 * (Environment.getExternalStoragePublicDirectory(DIRECTORY_PICTURES), sub-folders included, newest
 * first); the chosen files go back through the subscribed RxBusResultDisposable.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RxGalleryFinal {

    static final String TITLE = "选择图片";

    private final Context context;
    private final List<String> selectedPaths = new ArrayList<>();
    private int maxSize = Integer.MAX_VALUE;
    private RxBusResultDisposable<ImageMultipleResultEvent> result;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Pictures: the only kind of file this gallery lists. */
    public RxGalleryFinal image() {
        return this;
    }

    /** Several pictures can be chosen: the mode openGallery opens. */
    public RxGalleryFinal multiple() {
        return this;
    }

    /** Pictures shown as already chosen when the gallery opens. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selectedPaths.clear();
        for (MediaBean bean : list) {
            selectedPaths.add(bean.getOriginalPath());
        }
        return this;
    }

    /** How many pictures can be chosen at most. */
    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** The image library for thumbnails; this gallery lists file names and draws none. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    /** Receives the chosen pictures when the gallery's OK button is pressed. */
    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageMultipleResultEvent> result) {
        this.result = result;
        return this;
    }

    /**
     * Opens the gallery dialog. OK hands the whole selection to the subscriber; cancel hands
     * nothing.
     */
    public void openGallery() {
        final List<File> files = listPictures();
        if (files.isEmpty()) {
            showNoPictures(context);
            return;
        }
        final boolean[] checked = new boolean[files.size()];
        for (int i = 0; i < files.size(); i++) {
            checked[i] = selectedPaths.contains(files.get(i).getAbsolutePath());
        }
        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMultiChoiceItems(names(files), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        int count = 0;
                        for (boolean c : checked) {
                            if (c) {
                                count++;
                            }
                        }
                        if (isChecked && count > maxSize) {
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            Toast.makeText(context, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            checked[which] = isChecked;
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<MediaBean> chosen = new ArrayList<>();
                        for (int i = 0; i < files.size(); i++) {
                            if (checked[i]) {
                                chosen.add(new MediaBean(files.get(i).getAbsolutePath()));
                            }
                        }
                        if (result != null) {
                            result.onNext(new ImageMultipleResultEvent(chosen));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    static void showNoPictures(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage("没有图片：" + picturesFolder().getAbsolutePath())
                .setPositiveButton("确定", null)
                .show();
    }

    static File picturesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The image files in the pictures folder and its sub-folders, newest first. */
    static List<File> listPictures() {
        List<File> files = new ArrayList<>();
        collect(picturesFolder(), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (isPicture(child.getName())) {
                files.add(child);
            }
        }
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    /** What the list shows for each file: its path inside the pictures folder. */
    static String[] names(List<File> files) {
        String root = picturesFolder().getAbsolutePath() + File.separator;
        String[] names = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i).getAbsolutePath();
            names[i] = path.startsWith(root) ? path.substring(root.length()) : path;
        }
        return names;
    }
}
