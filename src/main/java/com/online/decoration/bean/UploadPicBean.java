package com.online.decoration.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * One picture: a picked file or tile on the add-comment screen (url, picId), an uploaded
 * picture (picId, url) or a shop's real picture (picUrl).
 */
public class UploadPicBean implements Serializable {
    private String url; //local path or address; "add" marks the add-picture tile
    private String picId;
    private String picUrl;

    public UploadPicBean() {
    }

    public UploadPicBean(String url, String picId) {
        this.url = url;
        this.picId = picId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Reads the pictures out of the whole common/upload reply, {"code":0,"msg":..,"data":[..]}.
     * The instance's own fields are not used.
     */
    public List<UploadPicBean> getList(String json) {
        return JSON.parseArray(JSON.parseObject(json).getString("data"), UploadPicBean.class);
    }
}
