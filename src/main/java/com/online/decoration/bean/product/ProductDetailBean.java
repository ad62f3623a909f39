/*
 * Holds one product detail response. It carries the product's basic data, picture lists packed as
 * comma-separated text, and sale, freight, address and comment summaries. It also holds nested
 * lists of insurance, parameters, size prices, sizes, group users, comments, recommended products
 * and shops. There is no logic: the lists stay null until set, and the ints read 0 when absent.
 */
package com.online.decoration.bean.product;

import com.online.decoration.bean.comment.CommentBean;
import com.online.decoration.bean.my.UserBean;

import java.util.List;

/**
 * Everything the product detail screen shows.
 */
public class ProductDetailBean {
    private String productId;
    private String productName;
    private String type; //"0" normal, "1" group, "2" reduced
    /**
     * Split on commas to get the addresses. "".split(",") gives one empty element, so check for an
     * empty string before showing pictures.
     */
    private String pics; //comma-separated picture addresses
    /**
     * Same comma-separated format as pics, so the same split and empty check apply.
     */
    private String details; //comma-separated picture addresses
    private String boughtNum;
    /**
     * An int, while boughtNum is text.
     */
    private int orderedNum;
    private String orderMessage;
    /**
     * nowTime arrives with the response, so time left can be worked out as endTime minus nowTime
     * without the device clock. For example, an end of 5000 and a now of 2000 leave 3000 in the
     * same unit.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    /**
     * The int defaults to 0, so a response that leaves this field out reads as not for sale.
     */
    private int ifSale; //0 = not for sale
    private String breakMsg;
    /**
     * Same comma-separated format as pics.
     */
    private String breakImgs; //comma-separated picture addresses
    private String addressId;
    private String address;
    private int isFreight; //0 = no freight
    /**
     * Text amount. Whether it applies depends on isFreight, which reads 0 when unset.
     */
    private String freight;
    private String businessMobile;
    /**
     * The comment count and rate are text and are not checked against the comments list.
     */
    private String commentNums;
    private String commentRate;
    private List<ProductInsuranceBean> insurance;
    private List<ProductParameterBean> parameters;
    /**
     * prices and sizes are separate lists, and nothing here links an entry of one to an entry of
     * the other, so matching them is left to the code that reads them.
     */
    private List<ProductSizePriceBean> prices;
    private List<ProductSizeBean> sizes;
    private List<UserBean> groupUsers; //users in the group buy
    /**
     * May hold only some of the comments; commentNums is stored separately and is not derived from
     * this list's size.
     */
    private List<CommentBean> comments;
    /**
     * Reuses the list-row ProductBean, so each recommended item carries the same fen-text prices.
     */
    private List<ProductBean> recommends;
    /**
     * A list of shops, so callers take entries from it and must handle null or empty.
     */
    private List<ProductBusinessBean> business;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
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

    public int getIfSale() {
        return ifSale;
    }

    public void setIfSale(int ifSale) {
        this.ifSale = ifSale;
    }

    public String getBreakMsg() {
        return breakMsg;
    }

    public void setBreakMsg(String breakMsg) {
        this.breakMsg = breakMsg;
    }

    public String getBreakImgs() {
        return breakImgs;
    }

    public void setBreakImgs(String breakImgs) {
        this.breakImgs = breakImgs;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsFreight() {
        return isFreight;
    }

    public void setIsFreight(int isFreight) {
        this.isFreight = isFreight;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getBusinessMobile() {
        return businessMobile;
    }

    public void setBusinessMobile(String businessMobile) {
        this.businessMobile = businessMobile;
    }

    public String getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(String commentNums) {
        this.commentNums = commentNums;
    }

    public String getCommentRate() {
        return commentRate;
    }

    public void setCommentRate(String commentRate) {
        this.commentRate = commentRate;
    }

    public List<ProductInsuranceBean> getInsurance() {
        return insurance;
    }

    public void setInsurance(List<ProductInsuranceBean> insurance) {
        this.insurance = insurance;
    }

    public List<ProductParameterBean> getParameters() {
        return parameters;
    }

    public void setParameters(List<ProductParameterBean> parameters) {
        this.parameters = parameters;
    }

    public List<ProductSizePriceBean> getPrices() {
        return prices;
    }

    public void setPrices(List<ProductSizePriceBean> prices) {
        this.prices = prices;
    }

    public List<ProductSizeBean> getSizes() {
        return sizes;
    }

    public void setSizes(List<ProductSizeBean> sizes) {
        this.sizes = sizes;
    }

    public List<UserBean> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<UserBean> groupUsers) {
        this.groupUsers = groupUsers;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public List<ProductBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ProductBean> recommends) {
        this.recommends = recommends;
    }

    public List<ProductBusinessBean> getBusiness() {
        return business;
    }

    public void setBusiness(List<ProductBusinessBean> business) {
        this.business = business;
    }
}
