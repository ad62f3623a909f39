/*
 * Holds one pushed message: a title, the message text, and a creation time as a long that stays 0
 * until set.
 */
package com.online.decoration.bean.my;

public class MessagePushBean {
    private String title;
    private String msg;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
