/*
 * Gathers the data for one order's detail view: identity and four status strings, messages,
 * product and seller, the receiver's contact and address, and a money breakdown in fen text. It
 * also holds timestamps and deadlines as longs, group-buy progress and a list of transport
 * entries. Unlike OrderCalculateDetailBean, it keeps the address as one string rather than an
 * AddressBean. nowTime sits beside the deadlines, so time left can be measured against it rather
 * than the device clock. For example, payEndTime 1000000 with nowTime 940000 leaves 60000 in the
 * same unit.
 */
package com.online.decoration.bean.order;

import java.util.List;

/**
 * Everything the order detail screen shows. Money is a whole number of fen as text.
 */
public class OrderDetailBean {
    private String orderId;
    /**
     * The four status strings move independently, and each is compared as text.
     */
    private String orderStatus;
    private String refundStatus;
    /**
     * The two codes mark "none" differently: "-1" here but "0" for drawbackStatus, so one shared
     * "none" check would misread one of them.
     */
    private String returnStatus; //cash back: "-1" none, "1" running, "2" failed, "3" done
    private String drawbackStatus; //refund: "0" none, "1" running, "2" failed, "3" done
    private String orderMessage;
    private String closeMessage;
    private String productId;
    private String productName;
    private String productPic;
    private String sizeName;
    private int num;
    private String businessName;
    private String centerName;
    private String businessMobile;
    /**
     * contact, mobile and address are flat strings for the receiver, so no region codes are
     * available here.
     */
    private String contact;
    private String mobile;
    private String address;
    /**
     * Every amount is a fen string, and this class does no arithmetic: shouldPay and realPay
     * arrive as their own fields. For display, Long.parseLong("8300") / 100.0 gives 83.0.
     */
    private String productPrice;
    private String totalPrice;
    private String shopDiscount;
    private String freight;
    private String couponDiscount;
    private String coinDiscount;
    private String shouldPay;
    private String returnMoney;
    private String realPay;
    /**
     * createTime is a long while payTime is a String, so the two times need different handling.
     */
    private long createTime;
    /**
     * As text, an unpaid order may hold "" or null here. isEmpty() on null throws, so check for
     * null first.
     */
    private String payTime; //empty until paid
    /**
     * Because 0 is also the Java default, an unset payMethod reads the same as the method coded 0.
     */
    private int payMethod; //0 WeChat, otherwise Alipay
    private long nowTime;
    private long payEndTime;
    /**
     * Each deadline is its own field and 0 until set, so a countdown picks the one that fits the
     * order's status.
     */
    private long groupBuyEndTime;
    private long waitRecieveEndTime;
    /**
     * The member count is an int, 0 until set.
     */
    private int currentMemberNum;
    /**
     * A fen string like the other amounts.
     */
    private String futureDiscount;
    /**
     * Null until set, so loops over it check first.
     */
    private List<TransportsBean> transportVos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getDrawbackStatus() {
        return drawbackStatus;
    }

    public void setDrawbackStatus(String drawbackStatus) {
        this.drawbackStatus = drawbackStatus;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    public void setCloseMessage(String closeMessage) {
        this.closeMessage = closeMessage;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCoinDiscount() {
        return coinDiscount;
    }

    public void setCoinDiscount(String coinDiscount) {
        this.coinDiscount = coinDiscount;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public long getGroupBuyEndTime() {
        return groupBuyEndTime;
    }

    public void setGroupBuyEndTime(long groupBuyEndTime) {
        this.groupBuyEndTime = groupBuyEndTime;
    }

    public long getWaitRecieveEndTime() {
        return waitRecieveEndTime;
    }

    public void setWaitRecieveEndTime(long waitRecieveEndTime) {
        this.waitRecieveEndTime = waitRecieveEndTime;
    }

    public int getCurrentMemberNum() {
        return currentMemberNum;
    }

    public void setCurrentMemberNum(int currentMemberNum) {
        this.currentMemberNum = currentMemberNum;
    }

    public String getFutureDiscount() {
        return futureDiscount;
    }

    public void setFutureDiscount(String futureDiscount) {
        this.futureDiscount = futureDiscount;
    }

    public List<TransportsBean> getTransportVos() {
        return transportVos;
    }

    public void setTransportVos(List<TransportsBean> transportVos) {
        this.transportVos = transportVos;
    }
}
