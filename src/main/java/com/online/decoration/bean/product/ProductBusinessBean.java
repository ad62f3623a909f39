/*
 * Plain data for one shop: identity, location, opening and service hours, scores with their
 * levels, follow state, pictures and a selected flag. Because the class is Serializable, writing a
 * shop also writes realPicUrls, which then needs UploadPicBean and the list implementation to be
 * serializable.
 */
package com.online.decoration.bean.product;

import com.online.decoration.bean.UploadPicBean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop (business).
 */
public class ProductBusinessBean implements Serializable {
    private String businessId;
    private String businessName;
    private String businessPic;
    private String centerName;
    private String address;
    private String mobile;
    /**
     * lat and lng default to 0.0, so a shop with no coordinates set reads as the point 0,0 instead
     * of as missing.
     */
    private double lat;
    private double lng;
    /**
     * Text, so compare distances only after parsing: as strings, "1.5" sorts after "10".
     */
    private String distance; //km
    /**
     * The opening and service hours stay as server text and are neither parsed nor checked here.
     */
    private String morningTime;
    private String nightTime;
    private String startServiceTime;
    private String endServiceTime;
    /**
     * Text here, while ProductBean and TransportsBean keep times as long, so the two cannot be
     * compared without conversion.
     */
    private String createTime;
    /**
     * The rate and each score are text, and each score is stored apart from its level, so nothing
     * keeps a level matching its score.
     */
    private String shopRate;
    private String totalScore;
    private String commentScore;
    private String commentLevel; //"高", "中", "平" or "低"
    private String logisticsScore;
    private String logisticsLevel;
    private String serviceScore;
    private String serviceLevel;
    private int isAttention; //1 = followed by the user
    /**
     * Null unless set, so code that shows the pictures should treat null like an empty list.
     */
    private List<UploadPicBean> realPicUrls;
    /**
     * The accessor is isSelect here, while CategoriesBean and OrderTitleBean use getSelect. Code
     * that calls the accessors must use each class's own name.
     */
    private boolean select;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMorningTime() {
        return morningTime;
    }

    public void setMorningTime(String morningTime) {
        this.morningTime = morningTime;
    }

    public String getNightTime() {
        return nightTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }

    public String getStartServiceTime() {
        return startServiceTime;
    }

    public void setStartServiceTime(String startServiceTime) {
        this.startServiceTime = startServiceTime;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShopRate() {
        return shopRate;
    }

    public void setShopRate(String shopRate) {
        this.shopRate = shopRate;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getLogisticsScore() {
        return logisticsScore;
    }

    public void setLogisticsScore(String logisticsScore) {
        this.logisticsScore = logisticsScore;
    }

    public String getLogisticsLevel() {
        return logisticsLevel;
    }

    public void setLogisticsLevel(String logisticsLevel) {
        this.logisticsLevel = logisticsLevel;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public List<UploadPicBean> getRealPicUrls() {
        return realPicUrls;
    }

    public void setRealPicUrls(List<UploadPicBean> realPicUrls) {
        this.realPicUrls = realPicUrls;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
