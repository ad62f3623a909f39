// Stand-in for the JShare SDK's ShareParams: a small working replacement written from the app's
// calls. It only holds what is set.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Keeps each value passed to its setters in a field, with no getters and no checks on type or
 * content; JShareInterface.share in this stub ignores its params argument.
 */
public class ShareParams {

    private int shareType;
    private String title;
    private String text;
    private String url;
    private Bitmap imageData;
    private Bitmap miniProgramImageData;
    private String miniProgramPath;
    private int miniProgramType;
    private String miniProgramUserName;
    private boolean miniProgramWithShareTicket;

    public ShareParams() {
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setMiniProgramImageData(Bitmap miniProgramImageData) {
        this.miniProgramImageData = miniProgramImageData;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public void setMiniProgramWithShareTicket(boolean miniProgramWithShareTicket) {
        this.miniProgramWithShareTicket = miniProgramWithShareTicket;
    }
}
