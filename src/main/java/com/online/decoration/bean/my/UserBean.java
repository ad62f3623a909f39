/*
 * Carries a user's profile, account binding and payment switches, and a set of counters. The
 * switches are text codes such as "0" rather than booleans, so checks compare strings. Counts come
 * in two forms. Follow, footprint, integral, coupon and coin counts are strings. The per-stage
 * order counters are ints that default to 0. It implements Serializable, so the whole object can
 * go through Java serialization.
 */
package com.online.decoration.bean.my;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String mobile;
    private String nickname;
    private String pic;
    private String autograph;
    /**
     * Three text codes; any other value, null included, matches none of them.
     */
    private String sex; //"0" female, "1" male, "2" secret
    /**
     * A null flag is not equal to "0". Comparing with "0".equals(wechatFlag) covers that case
     * without a NullPointerException; the same holds for qqFlag and microBlogFlag.
     */
    private String wechatFlag; //"0" = not bound
    private String qqFlag;
    private String microBlogFlag;
    /**
     * Compared as text like the binding flags, so "0".equals(fingerPay) stays false when the field
     * is null.
     */
    private String fingerPay; //"0" = off
    private String facePay;
    /**
     * A null value is not equal to "0", so a null-safe comparison is needed to tell "no password"
     * apart from "not sent".
     */
    private String payFlag; //"0" = no pay password
    private String waterFlag;
    /**
     * These counts are strings, so arithmetic needs parsing. Integer.parseInt("12") gives 12,
     * while null or non-digit text throws NumberFormatException.
     */
    private String followCount;
    private String footCount;
    private String integralCount;
    private String couponCount;
    /**
     * coins is text too, unlike the int counters that follow.
     */
    private String coins;
    /**
     * These counters read 0 until set, so an unset value cannot be told apart from a real zero.
     */
    private int unPaidCount;
    private int unShareCount;
    private int unDeliveredCount;
    private int unReceivedCount;
    private int commentCount;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWechatFlag() {
        return wechatFlag;
    }

    public void setWechatFlag(String wechatFlag) {
        this.wechatFlag = wechatFlag;
    }

    public String getQqFlag() {
        return qqFlag;
    }

    public void setQqFlag(String qqFlag) {
        this.qqFlag = qqFlag;
    }

    public String getMicroBlogFlag() {
        return microBlogFlag;
    }

    public void setMicroBlogFlag(String microBlogFlag) {
        this.microBlogFlag = microBlogFlag;
    }

    public String getFingerPay() {
        return fingerPay;
    }

    public void setFingerPay(String fingerPay) {
        this.fingerPay = fingerPay;
    }

    public String getFacePay() {
        return facePay;
    }

    public void setFacePay(String facePay) {
        this.facePay = facePay;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getWaterFlag() {
        return waterFlag;
    }

    public void setWaterFlag(String waterFlag) {
        this.waterFlag = waterFlag;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFootCount() {
        return footCount;
    }

    public void setFootCount(String footCount) {
        this.footCount = footCount;
    }

    public String getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(String integralCount) {
        this.integralCount = integralCount;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getUnPaidCount() {
        return unPaidCount;
    }

    public void setUnPaidCount(int unPaidCount) {
        this.unPaidCount = unPaidCount;
    }

    public int getUnShareCount() {
        return unShareCount;
    }

    public void setUnShareCount(int unShareCount) {
        this.unShareCount = unShareCount;
    }

    public int getUnDeliveredCount() {
        return unDeliveredCount;
    }

    public void setUnDeliveredCount(int unDeliveredCount) {
        this.unDeliveredCount = unDeliveredCount;
    }

    public int getUnReceivedCount() {
        return unReceivedCount;
    }

    public void setUnReceivedCount(int unReceivedCount) {
        this.unReceivedCount = unReceivedCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
