/*
 * Shows the details of one order, taken from the "ID" extra, and lets the user act on it. Each
 * onResume requests the order detail with message code 0, and handleMessage parses the reply into
 * an OrderDetailBean before setViews fills every section and the status countdown. Several buttons
 * hand the order id to OrderManageUtils, which shares this activity's handler; handleMessage
 * reacts to message codes 101 to 104, 2001 and 8000 by closing the screen, showing a toast or
 * reloading. The payment result is passed in through the shared preference "PAY_CODE", which
 * onResume reads and resets. onDestroy cancels the activity's countdown timer and the one held by
 * OrderManageUtils.
 */
package com.online.decoration.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.order.ItemOrderTransportRvAdapter;
import com.online.decoration.bean.order.OrderDetailBean;
import com.online.decoration.bean.order.OrderViewBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.comment.CommentAddActivity;
import com.online.decoration.ui.product.ProductDetailActivity;
import com.online.decoration.ui.product.ProductSnapshotsActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.utils.OrderManageUtils;
import com.online.decoration.utils.PayResult;
import com.online.decoration.utils.ShareUtils;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.dialog.OrderDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    private ImageView orderStatusImg;//订单状态图片
    private TextView orderStatusText;//订单状态文本   待支付
    private TextView waitTimeText;//倒计时  剩余n天自动关闭
    private RelativeLayout shareNoteRl;//分享提示
    private TextView shareNoteText;//分享提示文本
    private TextView refundStatusText;//退款状态文本

    /**
     * Holds the transport records list, which setAdapter fills or hides.
     */
    private MaxRecyclerView recyclerView;
    private LinearLayout addressAllLl;//地址布局
    private TextView nameText;//姓名文本
    private TextView phoneText;//电话文本
    private TextView addressText;//地址文本
    private LinearLayout businessLl;//商家信息布局
    private TextView businessNameText;//商家名称文本
    private TextView orderMessageText;//订单信息文本
    private LinearLayout itemContentLl;//商品信息布局
    private ImageView productImg;//商品图片
    private LinearLayout contentLl;
    private TextView productNameText;//商品名称文本
    private TextView sizeNameText;//商品尺寸文本
    private TextView productPriceText;//商品价格文本
    private TextView numText;//商品数量文本
    private TextView totalPriceText;//商品总价文本
    private TextView shopDiscountText;//商家优惠文本
    private TextView freightText;//运费文本
    private LinearLayout couponDiscountsLl;//优惠券优惠布局
    private TextView couponDiscountsText;//优惠券优惠文本
    private LinearLayout coinDiscountsLl;//金币优惠布局
    private TextView coinDiscountsText;//金币优惠文本
    /**
     * The label beside the amount: setTitleStatus sets it to "需付款" for status 0 and "已付款" for
     * status 1, and leaves it unchanged for other statuses.
     */
    private TextView shouldPayNameText;//需要付款文本
    private TextView shouldPayText;//需要付款文本

    private LinearLayout cancelRefundLl;//退款状态布局
    private TextView cancelRefundText;//退款状态文本
    /**
     * Row that wraps the cash-back line. The returnStatus switch in setViews shows it, and
     * drawbackStatus 1 to 3 hides it again.
     */
    private LinearLayout middlePayLl;//需要付款布局
    private LinearLayout returnMoneyLl;//返现布局
    private TextView returnMoneyText;//返现文本
    private TextView sellerText;//返现卖家文本
    private LinearLayout realPayLl;//实付款布局
    private TextView realPayText;//实付款文本

    private LinearLayout snapShootLl;//商品快照布局
    private TextView snapShootText;//商品快照文本
    private TextView orderIdText;//订单号文本
    private TextView orderIdCopyText;//复制订单号文本
    private TextView orderTimeText;//下单日期文本
    private LinearLayout payWayLl;//支付方式布局
    private TextView payWayText;//支付方式文本
    private LinearLayout payTimeLl;//支付时间布局
    private TextView payTimeText;//支付时间文本

    private LinearLayout bottomLl;//底部布局
    private LinearLayout manageLl;//管理按钮布局
    private TextView cancelOrderText;//取消订单按钮
    private TextView delOrderText;//删除订单按钮
    private TextView refundText;//退款按钮
    private TextView contactSellerText;//联系卖家按钮
    private TextView addCommentText;//增加评论按钮
    private TextView contactThpText;//联系客服按钮
    private TextView goPayText;//去支付按钮
    private TextView goShareText;//继续邀请按钮
    private TextView remindText;//提醒发货按钮
    private TextView confirmOrderText;//确认收货按钮
    private TextView commentText;//评价按钮


    /**
     * Starts as an empty bean, so the reference is never null before the first detail reply
     * arrives. handleMessage case 0 replaces it whole on each successful reply.
     */
    private OrderDetailBean bean = new OrderDetailBean();
    /**
     * Stays "" when the intent has no "ID" extra, and the detail request is then sent with an
     * empty orderId.
     */
    private String orderId = "";
    private ItemOrderTransportRvAdapter adapter;
    /**
     * Only one timer runs at a time: setTitleStatus and setCountDown cancel the old one before a
     * new one is made, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;//倒计时
    private OrderManageUtils orderManageUtils;
    private OrderViewBean orderViewBean;
    /**
     * Passed to the OrderManageUtils constructor. The shown code never changes it from 0.
     */
    private int flag = 0;
    /**
     * Set from "PAY_CODE" on each onResume. The -10 start value matches the reset value used for
     * that preference.
     */
    private int code = -10;//支付状态码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById lookup, or every view field would come
        // back null.
        setContentView(R.layout.activity_order_detail);
        initMain();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();

        orderStatusImg = findViewById(R.id.order_status_img);
        orderStatusText = findViewById(R.id.order_status_text);
        waitTimeText = findViewById(R.id.wait_time_text);
        refundStatusText = findViewById(R.id.refund_status_text);
        shareNoteRl = findViewById(R.id.share_note_rl);
        shareNoteText = findViewById(R.id.share_note_text);
        recyclerView = findViewById(R.id.recycler_view);
        addressAllLl = findViewById(R.id.address_all_ll);
        nameText = findViewById(R.id.name_text);
        phoneText = findViewById(R.id.phone_text);
        addressText = findViewById(R.id.address_text);
        businessLl = findViewById(R.id.business_ll);
        businessNameText = findViewById(R.id.business_name_text);
        orderMessageText = findViewById(R.id.order_message_text);
        itemContentLl = findViewById(R.id.item_content_ll);
        productImg = findViewById(R.id.product_img);
        contentLl = findViewById(R.id.content_ll);
        productNameText = findViewById(R.id.product_name_text);
        sizeNameText = findViewById(R.id.size_name_text);
        productPriceText = findViewById(R.id.product_price_text);
        numText = findViewById(R.id.num_text);
        totalPriceText = findViewById(R.id.total_price_text);
        shopDiscountText = findViewById(R.id.shop_discount_text);
        freightText = findViewById(R.id.freight_text);
        couponDiscountsText = findViewById(R.id.coupon_discounts_text);
        couponDiscountsLl = findViewById(R.id.coupon_discounts_ll);
        coinDiscountsText = findViewById(R.id.coin_discounts_text);
        coinDiscountsLl = findViewById(R.id.coin_discounts_ll);
        shouldPayNameText = findViewById(R.id.should_pay_name_text);
        shouldPayText = findViewById(R.id.should_pay_text);
        cancelRefundLl = findViewById(R.id.cancel_refund_ll);
        cancelRefundText = findViewById(R.id.cancel_refund_text);
        middlePayLl = findViewById(R.id.middle_pay_ll);
        returnMoneyLl = findViewById(R.id.return_money_ll);
        returnMoneyText = findViewById(R.id.return_money_text);
        sellerText = findViewById(R.id.seller_text);
        realPayLl = findViewById(R.id.real_pay_ll);
        realPayText = findViewById(R.id.real_pay_text);
        snapShootLl = findViewById(R.id.snap_shoot_ll);
        snapShootText = findViewById(R.id.snap_shoot_text);
        orderIdText = findViewById(R.id.order_id_text);
        orderIdCopyText = findViewById(R.id.order_id_copy_text);
        orderTimeText = findViewById(R.id.order_time_text);
        payWayLl = findViewById(R.id.pay_way_ll);
        payWayText = findViewById(R.id.pay_way_text);
        payTimeLl = findViewById(R.id.pay_time_ll);
        payTimeText = findViewById(R.id.pay_time_text);
        bottomLl = findViewById(R.id.bottom_ll);
        manageLl = findViewById(R.id.manage_ll);
        cancelOrderText = findViewById(R.id.cancel_order_text);
        delOrderText = findViewById(R.id.del_order_text);
        refundText = findViewById(R.id.refund_text);
        contactSellerText = findViewById(R.id.contact_seller_text);
        addCommentText = findViewById(R.id.add_comment_text);
        contactThpText = findViewById(R.id.contact_thp_text);
        goPayText = findViewById(R.id.go_pay_text);
        goShareText = findViewById(R.id.go_share_text);
        remindText = findViewById(R.id.remind_text);
        confirmOrderText = findViewById(R.id.confirm_order_text);
        commentText = findViewById(R.id.comment_text);



        // Gathers the order action buttons into one object. setViews can then pass them all to
        // OrderManageUtils.setShowButtonView together with the order and refund statuses.
        orderViewBean = new OrderViewBean();
        orderViewBean.setCancelOrderText(cancelOrderText);
        orderViewBean.setDelOrderText(delOrderText);
        orderViewBean.setContactThpText(contactThpText);
        orderViewBean.setContactSellerText(contactSellerText);
        orderViewBean.setGoPayText(goPayText);
        orderViewBean.setGoShareText(goShareText);
        orderViewBean.setRemindText(remindText);
        orderViewBean.setRefundText(refundText);
        orderViewBean.setConfirmOrderText(confirmOrderText);
        orderViewBean.setCommentText(commentText);
        orderViewBean.setAddCommentText(addCommentText);
        // Receives this activity's handler, the same one loadData passes to HttpUtil, so any
        // message sent on it reaches handleMessage.
        orderManageUtils = new OrderManageUtils(mContext,handler,flag);

    }

    @Override
    protected void initObj() {
        Intent intent = getIntent();
        // The order id is overwritten only when the extra exists. Without it, orderId keeps its ""
        // default.
        if (intent.hasExtra("ID")) {
            orderId = intent.getStringExtra("ID");
        }

        titleTxt.setText("订单详情");

        //点击事件
        orderIdCopyText.setOnClickListener(this);
        snapShootLl.setOnClickListener(this);
        cancelOrderText.setOnClickListener(this);
        delOrderText.setOnClickListener(this);
        refundText.setOnClickListener(this);
        contactSellerText.setOnClickListener(this);
        addCommentText.setOnClickListener(this);
        contactThpText.setOnClickListener(this);
        goPayText.setOnClickListener(this);
        goShareText.setOnClickListener(this);
        remindText.setOnClickListener(this);
        confirmOrderText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        itemContentLl.setOnClickListener(this);

        // Clears any payment code stored before this screen opened, so onResume does not treat an
        // earlier payment's outcome as this order's result.
        SharedPreferencesUtils.putInt(mContext,"PAY_CODE",-10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the statuses after the user comes back from paying,
        // commenting or any other screen started from here.
        loadData();
        Logs.w("code = " + code);
        // Read on every resume, and acted on only when OrderManageUtils reports pay flag 1. Codes
        // -1, -2 and 0 close the screen; any other value, including the -10 reset value, keeps it
        // open. The stored code is cleared once read, so the order list under this screen does not
        // act on it again.
        code = SharedPreferencesUtils.getInt(mContext,"PAY_CODE",-10);
        SharedPreferencesUtils.putInt(mContext,"PAY_CODE",-10);
        if (orderManageUtils.getPayFlag() == 1) {
            switch (code) {
                case -1:
                    CustomToast.showToast(mContext,"支付失败");
                    finish();
                    break;
                case -2:
                    CustomToast.showToast(mContext,"支付已取消");
                    Logs.w("支付已取消");
                    finish();
                    break;
                case 0:
                    finish();
                    break;
                default:
                    Logs.w("code = " + code);
                    break;
            }
        }
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The message code 0 passed here is the one that handleMessage's case 0 uses to parse the
        // detail reply.
        HttpUtil.getData("getOrderDetailById", mContext, handler, 0, params, false, true);
    }

    @Override
    protected void setViews() {
        // The buttons are updated first, from the order and refund statuses, before the rest of
        // the screen is filled from the same bean.
        orderManageUtils.setShowButtonView(bean.getOrderStatus() , bean.getRefundStatus() , orderViewBean);

        setTitleStatus();
        setAdapter();

        // Each text field falls back to "" when the bean value is null or empty, so no "null" text
        // appears.
        nameText.setText(TextUtils.isEmpty(bean.getContact()) ? "" : bean.getContact());
        phoneText.setText(TextUtils.isEmpty(bean.getMobile()) ? "" : bean.getMobile());
        addressText.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
        // Shows the business name followed by the center name in brackets. For example, business
        // "A" and center "B" give "A(B)", and two empty values give "()".
        businessNameText.setText((TextUtils.isEmpty(bean.getBusinessName()) ? "" : bean.getBusinessName()) + "(" + (TextUtils.isEmpty(bean.getCenterName()) ? "" : bean.getCenterName()) + ")");
        ImageUtil.display(productImg, bean.getProductPic(),4);
        productNameText.setText(TextUtils.isEmpty(bean.getProductName()) ? "" : bean.getProductName());
        sizeNameText.setText(TextUtils.isEmpty(bean.getSizeName()) ? "" : bean.getSizeName());
        // The quantity is shown with an "x" prefix, so 2 becomes "x2".
        numText.setText("x" + bean.getNum());
        productPriceText.setText(StringUtil.intToDoubleFormat2(bean.getProductPrice()));
        totalPriceText.setText(StringUtil.intToDoubleFormat2(bean.getTotalPrice()));
        // The shop discount always carries a leading "-", even when it is zero.
        shopDiscountText.setText("-" + StringUtil.intToDoubleFormat2(bean.getShopDiscount()));
        freightText.setText(StringUtil.intToDoubleFormat2(bean.getFreight()));
        // The coupon row is hidden only for an empty value or the exact string "0". Any other
        // string shows the row with a leading "-".
        if (TextUtils.isEmpty(bean.getCouponDiscount()) || bean.getCouponDiscount().equals("0")) {
            couponDiscountsLl.setVisibility(View.GONE);
        } else {
            couponDiscountsLl.setVisibility(View.VISIBLE);
            couponDiscountsText.setText("-" + StringUtil.intToDoubleFormat2(bean.getCouponDiscount()));
        }
        if (TextUtils.isEmpty(bean.getCoinDiscount()) || bean.getCoinDiscount().equals("0")) {
            coinDiscountsLl.setVisibility(View.GONE);
        } else {
            coinDiscountsLl.setVisibility(View.VISIBLE);
            coinDiscountsText.setText("-" + StringUtil.intToDoubleFormat2(bean.getCoinDiscount()));
        }
        shouldPayText.setText(StringUtil.intToDoubleFormat2(bean.getShouldPay()));
        // Only a provisional setting: the returnStatus switch below sets returnMoneyLl again in
        // every branch, so that switch decides the final visibility.
        if (bean.getReturnMoney() == null || bean.getReturnMoney().equals("0")) {
            returnMoneyLl.setVisibility(View.GONE);
        } else {
            returnMoneyLl.setVisibility(View.VISIBLE);
            returnMoneyText.setText(StringUtil.intToDoubleFormat2(bean.getReturnMoney()));

        }
        realPayText.setText(StringUtil.intToDoubleFormat2(bean.getRealPay()));
        // Hidden first so that only the returnStatus switch can show it. The drawbackStatus switch
        // after it can hide it again, so a refund in progress or finished replaces the cash-back
        // row.
        middlePayLl.setVisibility(View.GONE);
        // Java's switch on a String throws NullPointerException for null, so getReturnStatus must
        // return a non-null value here. Statuses 1 to 3 show the amount with a "-" prefix and a
        // status label, and any other value hides both rows.
        switch (bean.getReturnStatus()) {
            case "1":
                middlePayLl.setVisibility(View.VISIBLE);
                returnMoneyLl.setVisibility(View.VISIBLE);
                returnMoneyText.setText("-" + StringUtil.intToDoubleFormat2(bean.getReturnMoney()));
                sellerText.setText("返现中");
                break;
            case "2":
                middlePayLl.setVisibility(View.VISIBLE);
                returnMoneyLl.setVisibility(View.VISIBLE);
                returnMoneyText.setText("-" + StringUtil.intToDoubleFormat2(bean.getReturnMoney()));
                sellerText.setText("返现失败");
                break;
            case "3":
                middlePayLl.setVisibility(View.VISIBLE);
                returnMoneyLl.setVisibility(View.VISIBLE);
                returnMoneyText.setText("-" + StringUtil.intToDoubleFormat2(bean.getReturnMoney()));
                sellerText.setText("返现成功");
                break;
            default:
                middlePayLl.setVisibility(View.GONE);
                returnMoneyLl.setVisibility(View.GONE);
                break;
        }

        // Runs after the returnStatus switch on purpose, so a drawback status of 1 to 3 overrides
        // the cash-back row. A null status throws here as well.
        switch (bean.getDrawbackStatus()){
            case "0":
                cancelRefundLl.setVisibility(View.GONE);
                break;
            case "1":
                cancelRefundLl.setVisibility(View.VISIBLE);
                middlePayLl.setVisibility(View.GONE);
                cancelRefundText.setText("退款中");
                break;
            case "2":
                cancelRefundLl.setVisibility(View.VISIBLE);
                middlePayLl.setVisibility(View.GONE);
                cancelRefundText.setText("退款失败");
                break;
            case "3":

                cancelRefundLl.setVisibility(View.VISIBLE);
                middlePayLl.setVisibility(View.GONE);
                cancelRefundText.setText("退款成功");
                break;
            default:
                cancelRefundLl.setVisibility(View.GONE);
                break;
        }

        orderIdText.setText(TextUtils.isEmpty(bean.getOrderId()) ? "" : bean.getOrderId());
        // Both times come from the server as values that DateUtil.getDateTime formats.
        orderTimeText.setText(DateUtil.getDateTime(bean.getCreateTime()));
        // An empty pay time hides the pay time and pay way rows together. Otherwise pay method 0
        // shows WeChat Pay and any other value shows Alipay.
        if (TextUtils.isEmpty(bean.getPayTime())) {
            payTimeLl.setVisibility(View.GONE);
            payWayLl.setVisibility(View.GONE);
        } else {
            payTimeText.setText(DateUtil.getDateTime(bean.getPayTime()));
            payWayText.setText(bean.getPayMethod() == 0 ? "微信支付" : "支付宝支付");
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        JSONObject jsonObject;
        // Dispatches on the message code. Case 0 is the detail reply, 8000 a payment result map,
        // 2001 a plain close, and 101 to 104 JSON replies to order actions. A JSONException is
        // only printed, and the screen keeps its previous bean.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        // Only server code 0 replaces the bean and redraws the screen. Any other
                        // code shows the server's "msg" and leaves the current views as they are.
                        if (jsonObject.getInt("code") == 0) {
                            bean = JSONHelper.parseObject(CodeManage.getString(msg.obj), OrderDetailBean.class);
                            setViews();
                        } else {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8000:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                Logs.w("resultInfo = " + resultInfo);
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    finish();
                } else {
                    CustomToast.showToast(mContext, "支付已取消");
                    finish();
                }

                Logs.w("payResult = " + payResult);
                break;
            case 2001:
                finish();
                break;
            case 101:
            case 102:
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        // On server code 0 the screen closes. The server message is shown as a
                        // toast in every case, including after finish.
                        if (jsonObject.getInt("code") == 0) {
                            finish();
                        }
                        CustomToast.showToast(mContext, jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 103:
                // Shows the server message only and keeps the screen and the data unchanged.
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        CustomToast.showToast(mContext, jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 104:
                if (msg.obj != null) {
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        // On success, the detail reload runs before the dialog so the screen shows
                        // the received state. In the dialog the positive button is labelled "取消"
                        // and only dismisses, while the negative "确定" opens CommentAddActivity
                        // with FLAG 0.
                        if (jsonObject.getInt("code") == 0) {
                            loadData();
                            new OrderDialog.Builder(mContext)
                                    .setTitleContent("确认收货成功")
                                    .setMessage("拍图评价，给大家看看实物吧")
                                    .setMessageImg(R.mipmap.icon_success_color)
                                    .setShow(false)
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            Bundle bundle = new Bundle();
                                            bundle.putString("ID", orderId);
                                            // These extras match the bundle that the comment
                                            // button builds in onClick, so both ways into
                                            // CommentAddActivity pass the same data.
                                            bundle.putString("PID", bean.getProductId());
                                            bundle.putInt("FLAG", 0);
                                            bundle.putString("NAME", bean.getProductName());
                                            bundle.putString("PIC", bean.getProductPic());
                                            bundle.putString("SIZE", bean.getSizeName());
                                            bundle.putString("SHOP", (TextUtils.isEmpty(bean.getBusinessName()) ? "" : bean.getBusinessName()) + "(" + (TextUtils.isEmpty(bean.getCenterName()) ? "" : bean.getCenterName()) + ")");
                                            Go(CommentAddActivity.class, bundle, false);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        } else {
                            CustomToast.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Returning false marks the message as not consumed by this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_id_copy_text:
                Logs.w("order_id_copy_text");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order id from the loaded bean rather than the intent's orderId, so
                // before the first reply it copies the empty bean's value.
                ClipData clip = ClipData.newPlainText("Label", bean.getOrderId());
                cmb.setPrimaryClip(clip);
                CustomToast.showToast(mContext, "订单编号：" + bean.getOrderId() + " 已复制");
                break;
            case R.id.snap_shoot_ll:
                Logs.w("snap_shoot_ll");
                Bundle bundle = new Bundle();
                // The snapshot screen gets the orderId taken from the intent.
                bundle.putString("ID", orderId);
                Go(ProductSnapshotsActivity.class, bundle, false);
                break;
            case R.id.cancel_order_text:
                Logs.w("cancel_order_text");
                Logs.w("取消订单");
                //待付款 取消订单
                orderManageUtils.showReason(orderStatusText ,orderId);
                break;
            case R.id.del_order_text:
                Logs.w("del_order_text");
                Logs.w("删除订单");
                // The order is deleted only after "确定". Here the positive button is labelled "取消"
                // and only dismisses the dialog.
                new OrderDialog.Builder(mContext)
                        .setTitleContent("确认删除订单？")
                        .setMessage("删除后不可恢复，请谨慎删除")
                        .setShow(false)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                orderManageUtils.delOrder(orderId);
                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            case R.id.refund_text:
                // The refund button only logs and starts no action.
                Logs.w("refund_text");
                break;
            case R.id.contact_seller_text:
                Logs.w("contact_seller_text");
                // ACTION_DIAL opens the dialer with the business number filled in but does not
                // place the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:" + bean.getBusinessMobile());
                intent1.setData(data1);
                mContext.startActivity(intent1);
                break;
            case R.id.add_comment_text:
                Logs.w("add_comment_text");
                Bundle bundle2 = new Bundle();
                bundle2.putString("ID", orderId);
                bundle2.putString("PID", bean.getProductId());
                // FLAG 1 is used for the follow-up comment. The plain comment button and the
                // dialog after confirming receipt pass FLAG 0.
                bundle2.putInt("FLAG", 1);
                bundle2.putString("NAME", bean.getProductName());
                bundle2.putString("PIC", bean.getProductPic());
                bundle2.putString("SIZE", bean.getSizeName());
                bundle2.putString("SHOP", (TextUtils.isEmpty(bean.getBusinessName()) ? "" : bean.getBusinessName()) + "(" + (TextUtils.isEmpty(bean.getCenterName()) ? "" : bean.getCenterName()) + ")");
                Go(CommentAddActivity.class, bundle2, false);
                break;
            case R.id.contact_thp_text:
                Logs.w("contact_thp_text");
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                // Uses the customer service number stored under "SERVICE_PHONE", or the default
                // literal when none is stored.
                Uri data2 = Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "10000000000"));
                intent2.setData(data2);
                mContext.startActivity(intent2);
                break;
            case R.id.go_pay_text:
                Logs.w("go_pay_text");
                Logs.w("去支付");
                //待支付 去支付  取消or确定
                orderManageUtils.showPayWay(orderStatusText ,orderId , bean.getShouldPay() ,bean.getPayEndTime());

                break;
            case R.id.go_share_text:
                Logs.w("go_share_text");
                //继续邀请  待成团
                new ShareUtils(mContext).shareMiniWechat(bean.getProductName() , bean.getProductId());
                break;
            case R.id.remind_text:
                Logs.w("remind_text");
                //提醒发货
                Logs.w("提醒发货");
                orderManageUtils.remindOrder(orderId);
                break;
            case R.id.confirm_order_text:
                Logs.w("confirm_order_text");
                //确认收货
                Logs.w("确认收货");
                // Receipt is confirmed only after "确定". A successful reply returns as message code
                // 104 in handleMessage.
                new OrderDialog.Builder(mContext)
                        .setTitleContent("确认收到货了吗？")
                        .setMessage("为了保障您的售后权益，请收到商品检查无误后再确认收货")
                        .setShow(false)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                orderManageUtils.confirmOrder(orderId);

                            }
                        })
                        .setCancelable(false)
                        .show();
                break;
            case R.id.comment_text:
                Logs.w("comment_text");
                //评价
                Bundle bundle3 = new Bundle();
                bundle3.putString("ID", orderId);
                bundle3.putString("PID", bean.getProductId());
                bundle3.putInt("FLAG", 0);
                bundle3.putString("NAME", bean.getProductName());
                bundle3.putString("PIC", bean.getProductPic());
                bundle3.putString("SIZE", bean.getSizeName());
                bundle3.putString("SHOP", (TextUtils.isEmpty(bean.getBusinessName()) ? "" : bean.getBusinessName()) + "(" + (TextUtils.isEmpty(bean.getCenterName()) ? "" : bean.getCenterName()) + ")");
                Go(CommentAddActivity.class, bundle3, false);
                break;
            case R.id.item_content_ll:
                Bundle bundle4 = new Bundle();
                // Opens the product page with the product id from the bean, not the order id.
                bundle4.putString("ID", bean.getProductId());
                Go(ProductDetailActivity.class, bundle4, false);
                break;
            default:

                break;
        }
    }

    private void setAdapter() {
        // A null or empty transport list hides the list. Otherwise a new adapter is made on each
        // call, because setViews runs again after every detail reply.
        if (bean.getTransportVos() != null && bean.getTransportVos().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ItemOrderTransportRvAdapter(mContext, 0);
            // One column with vertical scrolling turned off, so the list does not scroll on its
            // own inside the page.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setDataList(bean.getTransportVos());
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setTitleStatus() {
        // Cancelling here also stops an old countdown for statuses that start no new timer, such
        // as 2 or 3, after a reload.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A status not listed here leaves the header views as the previous call set them. A null
        // status throws NullPointerException.
        switch (bean.getOrderStatus()) {
            case "0"://待付款
                orderStatusText.setText(bean.getOrderMessage());
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                shouldPayNameText.setText("需付款");
                waitTimeText.setVisibility(View.VISIBLE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.GONE);
                setCountDown(bean.getPayEndTime() , bean.getNowTime());
                break;
            case "1"://待成团
                // Falls back to the close message when the order message is empty.
                orderStatusText.setText(TextUtils.isEmpty(bean.getOrderMessage()) ? bean.getCloseMessage() : bean.getOrderMessage());
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                shouldPayNameText.setText("已付款");
                waitTimeText.setVisibility(View.VISIBLE);
                shareNoteRl.setVisibility(View.VISIBLE);
                refundStatusText.setVisibility(View.VISIBLE);
                // Only return status "-1" shows the future discount line and keeps the share note
                // visible. Any other value shows just the member count and hides the note.
                if (bean.getReturnStatus().equals("-1")) {
                    refundStatusText.setText("当前成团人数：" + bean.getCurrentMemberNum() + "人" + "\n" + (bean.getFutureDiscount()));
                } else {
                    refundStatusText.setText("当前成团人数：" + bean.getCurrentMemberNum() + "人");
                    shareNoteRl.setVisibility(View.GONE);
                }
                setCountDown(bean.getGroupBuyEndTime(), bean.getNowTime());
                break;
            case "2"://卖家待发货
                orderStatusText.setText("等待卖家发货");
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                waitTimeText.setVisibility(View.GONE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.GONE);
                break;
            case "3"://待确认收货
                orderStatusText.setText("等待确认收货");
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                waitTimeText.setVisibility(View.GONE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.GONE);
                break;
            case "101"://待自动确认收货
                orderStatusText.setText("等待确认收货");
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                waitTimeText.setVisibility(View.VISIBLE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.GONE);
                // Status 101 counts down to the automatic receipt deadline instead of the payment
                // or group-buy end time.
                setCountDown(bean.getWaitRecieveEndTime(), bean.getNowTime());
                break;
            case "4":
            case "5":
            case "6":
                orderStatusText.setText("交易成功");
                orderStatusImg.setImageResource(R.mipmap.order_waiting);
                waitTimeText.setVisibility(View.GONE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.GONE);
                break;
            case "8":
            case "9":
            case "10":
            case "7":
                orderStatusText.setText("交易关闭");
                // Closed statuses 7 to 10 show the close message in the refund status line, or ""
                // when there is none.
                refundStatusText.setText(TextUtils.isEmpty(bean.getCloseMessage()) ? "" : bean.getCloseMessage());
                orderStatusImg.setImageResource(R.mipmap.order_closed);
                waitTimeText.setVisibility(View.GONE);
                shareNoteRl.setVisibility(View.GONE);
                refundStatusText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 倒计时
     */
    private void setCountDown(long endTime , long nowTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Both times come from the server, so the device clock does not affect the length. For
        // example, end 1,000,000 and now 940,000 give 60,000 ms, which is 60 ticks at the 1000 ms
        // interval.
        long downTime = endTime - nowTime;

        // A deadline that has already passed hides the countdown text and starts no timer, so
        // onFinish never runs and the screen stays open.
        if (downTime <= 0) {
            waitTimeText.setVisibility(View.GONE);
            return;
        }
        countDownTimer = new CountDownTimer(downTime, 1000) {//1000 ms为间隔
            @Override
            public void onTick(long millisUntilFinished) {
                String text = "";
                String temp = "";
                // The code expects a colon-separated string with at least four parts, read as
                // days, hours, minutes and seconds. Parts equal to "0" (days) or "00" (the others)
                // are left out, so "1:02:00:05" becomes "1天02小时05秒".
                String countDay = DateUtil.getCountDayByLong(millisUntilFinished);
                String[] split = countDay.split(":");
                if (!split[0].equals("0")) {
                    temp += split[0] + "天";
                }
                if (!split[1].equals("00")) {
                    temp += split[1] + "小时";
                }
                if (!split[2].equals("00")) {
                    temp += split[2] + "分钟";
                }
                if (!split[3].equals("00")) {
                    temp += split[3] + "秒";
                }
                // The wording depends on the bean's status at each tick. A status other than 0, 1
                // or 101 gives an empty text.
                switch (bean.getOrderStatus()) {
                    case "0":
                        text = "剩余" + temp + "自动关闭";
                        break;
                    case "1":
                        text = "剩余" + temp;
                        break;
                    case "101":
                        text = "剩余" + temp + "自动确认";
                        break;
                }

                waitTimeText.setText(text);


            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero, the screen shows a toast and closes.
                CustomToast.showToast(mContext, "订单已结束");
                finish();
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so that no tick or onFinish runs against a destroyed screen.
        // The OrderManageUtils timer is reached through its field, and only if it is non-null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (orderManageUtils.countDownTimer != null) {
            orderManageUtils.countDownTimer.cancel();
        }
    }
}
