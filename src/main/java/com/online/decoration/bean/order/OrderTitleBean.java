/*
 * Holds the status code and display text of one order-list tab, plus a selected flag. The class
 * does not stop two tabs from both being selected, so code that selects one tab must clear the
 * flag on the others.
 */
package com.online.decoration.bean.order;

/**
 * One status tab of the order list.
 */
public class OrderTitleBean {
    private String orderStatus;
    private String orderStatusMessage;
    /**
     * Defaults to false until setSelect is called.
     */
    private boolean select;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    public void setOrderStatusMessage(String orderStatusMessage) {
        this.orderStatusMessage = orderStatusMessage;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
