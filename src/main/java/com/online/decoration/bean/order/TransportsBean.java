/*
 * One delivery step held as plain data: a step status code, a name, a mobile number and a creation
 * time. Nothing is parsed or checked here.
 */
package com.online.decoration.bean.order;

/**
 * One delivery step of an order.
 */
public class TransportsBean {
    /**
     * Compared as text, so a null status matches none of the codes.
     */
    private String status; //"0".."3"
    private String name;
    private String mobile;
    /**
     * A long with no unit fixed by this class. It reads 0 if never set.
     */
    private long createTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
