/*
 * Carries the result of creating an order: its id, the amount due and two timestamps. Each value
 * has a getter and a setter with no checks or conversion.
 */
package com.online.decoration.bean.order;

public class OrderAddBean {
    //    "orderId": “String”,            //订单编号
//            "shouldPay": 1,                 //应支付金额（分）
//            "createTime": 123456,           //创建时间
//            "payEndTime": 123456            //支付截止时间
    private String orderId;
    /**
     * Holds 0 until setShouldPay runs, so an unset value cannot be told apart from a real zero
     * amount.
     */
    private int shouldPay;
    /**
     * Both times are longs whose unit is not fixed here, and each stays 0 until set.
     */
    private long createTime;
    private long payEndTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(int shouldPay) {
        this.shouldPay = shouldPay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }
}
