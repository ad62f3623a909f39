/*
 * Holds the server's computed figures for confirming one order. These cover the delivery address
 * as a nested AddressBean, seller and product data, quantity and stock, a price breakdown in fen
 * text, coin use, payment-password state and order kind. It also carries an error code with a
 * message. Nothing here is computed on the client: every amount, orderSum included, arrives as its
 * own field. Java defaults apply to anything unset, so numeric fields read 0 and text fields read
 * null.
 */
package com.online.decoration.bean.order;

import com.online.decoration.bean.my.AddressBean;

/**
 * The server's calculation for the order confirmation screen. Money is a whole number of fen
 * as text.
 */
public class OrderCalculateDetailBean {
    /**
     * Reuses AddressBean, so the address here carries the same id, name and region fields as the
     * address list. It is null until set.
     */
    private AddressBean address;
    private String businessName;
    private String centerName;
    private String productId;
    private String productName;
    private String productPic;
    private String sizeName;
    /**
     * Both default to 0. A quantity above stock, such as num 3 with stock 2, is a case to check
     * before submitting.
     */
    private int num;
    private int stock;
    /**
     * Parse these fen strings to numbers before any arithmetic. For example, productTotalPrice
     * "5000" minus shopDiscount "500" is 4500, though orderSum arrives from the server rather than
     * being derived here.
     */
    private String productOriPrice;
    private String productTotalPrice;
    private String shopDiscount;
    private String freight;
    private String couponPrice;
    private String orderSum;
    /**
     * coinNumber counts coins as an int, and coinAmount is their money value as fen text. This
     * class derives neither from the other.
     */
    private int coinNumber;
    private String coinAmount;
    /**
     * An int, unlike UserBean's string payFlag, so it is compared as a number.
     */
    private int payFlag; //0 = no pay password set
    /**
     * Defaults to 0, so an unset value reads as a normal order.
     */
    private int orderType; //0 normal, 1 group, 2 reduced
    /**
     * It is 0 by default, which is not among the refusing codes, so an unset code does not refuse
     * the order.
     */
    private int errorCode; //-6, -3, -2, -1 refuse the order
    private String errorMsg;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getProductOriPrice() {
        return productOriPrice;
    }

    public void setProductOriPrice(String productOriPrice) {
        this.productOriPrice = productOriPrice;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public String getShopDiscount() {
        return shopDiscount;
    }

    public void setShopDiscount(String shopDiscount) {
        this.shopDiscount = shopDiscount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
