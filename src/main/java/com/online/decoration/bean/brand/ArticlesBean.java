/*
 * Plain data for one article card: picture, title, summary, and the author's name and head
 * picture. Each is a String with a getter and setter, and there is no other logic.
 */
package com.online.decoration.bean.brand;

/**
 * Unlike BrandBean it does not implement Serializable, so Java serialization of it fails.
 */
public class ArticlesBean {
    private String image;
    private String title;
    private String summary;
    private String userName;
    private String headUrl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
