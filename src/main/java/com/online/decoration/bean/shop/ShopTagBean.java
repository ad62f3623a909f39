package com.online.decoration.bean.shop;

/**
 * A tab the shop offers.
 */
public class ShopTagBean {
    private int flag; //1 activity, 2 video, 3 VR

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
