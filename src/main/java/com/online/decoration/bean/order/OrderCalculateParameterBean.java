/*
 * Collects the inputs for pricing an order: item, size detail, quantity, coin choice, address and
 * coupon. The no-argument constructor leaves every field empty, and the setters then fill the
 * fields one by one. Nothing is validated, so ids may stay null and the numeric fields may stay 0.
 * Because the class is Serializable, the whole object can travel wherever Java serialization is
 * used, and toString renders every field for logging.
 */
package com.online.decoration.bean.order;

import java.io.Serializable;

public class OrderCalculateParameterBean implements Serializable {
    //    "productId": "qwertyuiopasdfg",   //商品id
//            "sizeDetailId": "qwertyuiop",     //商品尺码组详细id
//            "boughtNum": 1,                   //购买数量
//            "coinFlag": 0,                    //是否使用克隆币（0-否，1-是）
//            "addressId": "qwerty",            //收货地址id
//            "couponId": "qwerty"              //优惠券id
    private String productId;   //商品id
    private String sizeDetailId;        //商品尺码组详细id
    /**
     * Defaults to 0 if never set, and no lower bound is enforced here.
     */
    private int boughtNum;              //购买数量
    /**
     * Only the int is stored, so any value other than the documented 0 or 1 is kept exactly as
     * given.
     */
    private int coinFlag;               //是否使用克隆币（0-否，1-是）
    private String addressId;           //收货地址id
    private String couponId;            //优惠券id

    public OrderCalculateParameterBean() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSizeDetailId() {
        return sizeDetailId;
    }

    public void setSizeDetailId(String sizeDetailId) {
        this.sizeDetailId = sizeDetailId;
    }

    public int getBoughtNum() {
        return boughtNum;
    }

    public void setBoughtNum(int boughtNum) {
        this.boughtNum = boughtNum;
    }

    public int getCoinFlag() {
        return coinFlag;
    }

    public void setCoinFlag(int coinFlag) {
        this.coinFlag = coinFlag;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * String fields are wrapped in single quotes and ints are not. An unset id therefore prints as
     * the word null inside the quotes, for example couponId='null'.
     */
    @Override
    public String toString() {
        return "OrderCalculateParameterBean{" +
                "productId='" + productId + '\'' +
                ", sizeDetailId='" + sizeDetailId + '\'' +
                ", boughtNum=" + boughtNum +
                ", coinFlag=" + coinFlag +
                ", addressId='" + addressId + '\'' +
                ", couponId='" + couponId + '\'' +
                '}';
    }
}
