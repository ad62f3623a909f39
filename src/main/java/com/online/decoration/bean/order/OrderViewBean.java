/*
 * Bundles eleven order-action TextViews so they can be handled as a unit. The full constructor or
 * the setters supply the views, and setAllGone then hides every one of them in a single call. Any
 * view that should show must be made visible again after that call. The bean keeps only
 * references, so the same TextView objects stay attached to whatever layout they came from.
 */
package com.online.decoration.bean.order;

import android.view.View;
import android.widget.TextView;

public class OrderViewBean {
    private TextView cancelOrderText;//取消订单
    private TextView delOrderText;//删除订单
    private TextView contactSellerText;//联系商家
    private TextView addCommentText;//追评
    private TextView contactThpText;//联系第三方
    private TextView goPayText;//去支付
    private TextView goShareText;//去分享
    private TextView remindText;//提醒发货
    private TextView confirmOrderText;//确认收货
    private TextView commentText;//评价商品
    private TextView refundText;//申请退款

    /**
     * Leaves every field null, so setAllGone fails until all eleven views have been supplied
     * through the setters.
     */
    public OrderViewBean() {
    }

    /**
     * Arguments are assigned in the order the fields are declared, with refundText last. Swapping
     * two arguments still compiles, because they share one type, but it wires the wrong button.
     */
    public OrderViewBean(TextView cancelOrderText, TextView delOrderText,
                         TextView contactSellerText, TextView addCommentText,
                         TextView contactThpText, TextView goPayText,
                         TextView goShareText, TextView remindText,
                         TextView confirmOrderText, TextView commentText, TextView refundText) {
        this.cancelOrderText = cancelOrderText;
        this.delOrderText = delOrderText;
        this.contactSellerText = contactSellerText;
        this.addCommentText = addCommentText;
        this.contactThpText = contactThpText;
        this.goPayText = goPayText;
        this.goShareText = goShareText;
        this.remindText = remindText;
        this.confirmOrderText = confirmOrderText;
        this.commentText = commentText;
        this.refundText = refundText;
    }

    /**
     * Uses View.GONE rather than INVISIBLE, so hidden views also give up their layout space. Every
     * field is dereferenced in turn, so one null view throws NullPointerException partway through.
     * The views before it are then hidden and the ones after it are left untouched.
     */
    public void setAllGone() {
        cancelOrderText.setVisibility(View.GONE);//取消订单
        delOrderText.setVisibility(View.GONE);//删除订单
        contactSellerText.setVisibility(View.GONE);//联系商家
        addCommentText.setVisibility(View.GONE);//追评
        contactThpText.setVisibility(View.GONE);//联系第三方
        goPayText.setVisibility(View.GONE);//去支付
        goShareText.setVisibility(View.GONE);//去分享
        remindText.setVisibility(View.GONE);//提醒发货
        confirmOrderText.setVisibility(View.GONE);//确认收货
        commentText.setVisibility(View.GONE);//评价商品
        refundText.setVisibility(View.GONE);//申请退款
    }

    public TextView getCancelOrderText() {
        return cancelOrderText;
    }

    /**
     * Replacing a view here does not change the old view's visibility; it only moves the reference
     * that later calls use.
     */
    public void setCancelOrderText(TextView cancelOrderText) {
        this.cancelOrderText = cancelOrderText;
    }

    public TextView getDelOrderText() {
        return delOrderText;
    }

    public void setDelOrderText(TextView delOrderText) {
        this.delOrderText = delOrderText;
    }

    public TextView getRefundText() {
        return refundText;
    }

    public void setRefundText(TextView refundText) {
        this.refundText = refundText;
    }

    public TextView getContactSellerText() {
        return contactSellerText;
    }

    public void setContactSellerText(TextView contactSellerText) {
        this.contactSellerText = contactSellerText;
    }

    public TextView getAddCommentText() {
        return addCommentText;
    }

    public void setAddCommentText(TextView addCommentText) {
        this.addCommentText = addCommentText;
    }

    public TextView getContactThpText() {
        return contactThpText;
    }

    public void setContactThpText(TextView contactThpText) {
        this.contactThpText = contactThpText;
    }

    public TextView getGoPayText() {
        return goPayText;
    }

    public void setGoPayText(TextView goPayText) {
        this.goPayText = goPayText;
    }

    public TextView getGoShareText() {
        return goShareText;
    }

    public void setGoShareText(TextView goShareText) {
        this.goShareText = goShareText;
    }

    public TextView getRemindText() {
        return remindText;
    }

    public void setRemindText(TextView remindText) {
        this.remindText = remindText;
    }

    public TextView getConfirmOrderText() {
        return confirmOrderText;
    }

    public void setConfirmOrderText(TextView confirmOrderText) {
        this.confirmOrderText = confirmOrderText;
    }

    public TextView getCommentText() {
        return commentText;
    }

    public void setCommentText(TextView commentText) {
        this.commentText = commentText;
    }
}
