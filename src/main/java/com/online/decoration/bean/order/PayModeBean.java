/*
 * One payment channel and whether it is offered. The fields are plain data, and the class checks
 * neither the code nor the flag value.
 */
package com.online.decoration.bean.order;

public class PayModeBean {
    private String payCode; //"0" WeChat, "1" Alipay
    private int support; //1 = available

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }
}
