/*
 * Holds one order as listed: product, size and quantity, seller and contact, three status strings
 * with messages, money amounts, a payment deadline and reduction steps. Statuses are strings, so
 * checks compare text. The money fields hold fen, so display parses them and divides by 100; for
 * example, "2999" shows as 29.99. The lessen list reuses LessenBean, with one entry per reduction
 * step.
 */
package com.online.decoration.bean.order;

import java.util.List;

/**
 * One row of the order list. Money is a whole number of fen as text.
 */
public class OrderBean {
    private String orderId;
    private String productId;
    private String productName;
    private String productPic;
    private String sizeName;
    /**
     * The quantity is an int and 0 until set, unlike the money fields, which are text.
     */
    private int num;
    private String businessName;
    private String centerName;
    private String businessMobile;
    /**
     * orderStatus, refundStatus and lessenStatus can each change without the others. orderMessage
     * and refundMessage go with the first two.
     */
    private String orderStatus;
    private String refundStatus;
    private String lessenStatus;
    private String orderMessage;
    private String refundMessage;
    /**
     * All four amounts are fen strings, so parse them to numbers before comparing or adding. As
     * text, "900".compareTo("1000") is positive and would put 900 after 1000.
     */
    private String productPrice; //fen
    private String realPay; //fen
    private String returnMoney; //fen
    private String alreadyMoney; //fen
    /**
     * Kept as a long and 0 until set.
     */
    private long payEndTime;
    /**
     * Null until set, so readers check it before iterating. Each LessenBean carries its own
     * saving, group size and select flag.
     */
    private List<LessenBean> lessen;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getBusinessMobile() {
        return businessMobile;
    }

    public void setBusinessMobile(String businessMobile) {
        this.businessMobile = businessMobile;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getLessenStatus() {
        return lessenStatus;
    }

    public void setLessenStatus(String lessenStatus) {
        this.lessenStatus = lessenStatus;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getAlreadyMoney() {
        return alreadyMoney;
    }

    public void setAlreadyMoney(String alreadyMoney) {
        this.alreadyMoney = alreadyMoney;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public List<LessenBean> getLessen() {
        return lessen;
    }

    public void setLessen(List<LessenBean> lessen) {
        this.lessen = lessen;
    }
}
