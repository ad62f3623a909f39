/*
 * Plain holder for one product row in a list: identity, shop, sale type, prices, counts, times,
 * bookmark and reminder state. It has no logic, and every field reads null or 0 until set. The
 * class derives none of its values, so related fields such as the times and diffTime are kept only
 * as the server sent them.
 */
package com.online.decoration.bean.product;

/**
 * A product in a list (home, search, flash sale, wish list, footprints). Prices are a whole
 * number of fen as text.
 */
public class ProductBean {
    private String productId;
    private String productName;
    private String url;
    private String businessId;
    private String businessName;
    private String centerName;
    /**
     * Compared as text, so an unset type is null and matches none of the codes.
     */
    private String type; //"0" normal, "1" group, "2" reduced
    /**
     * Whole fen as text. To show yuan, parse the value and divide by 100: "1999" is 19.99. A null
     * or non-numeric value fails to parse.
     */
    private String oriPrice; //fen
    private String price; //fen
    private String discountPrice; //fen
    /**
     * A text count, while orderedNum is an int, so the two need different handling when they are
     * compared or added.
     */
    private String boughtNum;
    private int orderedNum;
    /**
     * startTime, endTime and nowTime are stored as given, in whatever unit the server uses.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    /**
     * Not computed from the other times, so it can disagree with them if one of them is changed
     * later.
     */
    private long diffTime;
    private long updateTime;
    /**
     * Null unless set.
     */
    private String bookmarkId;
    private int isRemind; //1 = reminder set
    /**
     * No other field sets it. It keeps the last stored value, so a countdown must update it
     * itself.
     */
    private long surplusTime; //time left, kept by the list

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getBoughtNum() {
        return boughtNum;
    }

    public void setBoughtNum(String boughtNum) {
        this.boughtNum = boughtNum;
    }

    public int getOrderedNum() {
        return orderedNum;
    }

    public void setOrderedNum(int orderedNum) {
        this.orderedNum = orderedNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }
}
