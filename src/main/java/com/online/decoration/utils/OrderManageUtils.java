/*
 * Runs the order-list actions for one order at a time: which buttons show for a status, cancel
 * with a reason, delete, remind, confirm, and paying within a deadline. Status changes go to the
 * changeOrder request, and their replies reach the caller's Handler under what 100 plus the
 * status. The object's own Handler gets the cancel-reason list, the pay-method list and the WeChat
 * or Alipay pay data, then fills the popups or starts payment. Every public action first writes
 * the shared orderId field, so a request always targets the order named by the latest call. The
 * pay popup runs a countdown to the order's end time, and closing the popup stops it.
 */
package com.online.decoration.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.order.ItemOrderCancelReasonRvAdapter;
import com.online.decoration.bean.order.OrderViewBean;
import com.online.decoration.bean.order.PayModeBean;
import com.online.decoration.bean.order.WxPayDataBean;
import com.online.decoration.common.CodeManage;
import com.online.decoration.widget.popup.CancelReasonPopupWindow;
import com.online.decoration.widget.popup.PayWayPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单态管理Util
 */

public class OrderManageUtils implements Handler.Callback {

    /**
     * Action codes 0 to 10, one per order button named in the comments beside them.
     */
    public static final int CONTACT_THP = 0; /** 联系第三方*/
    public static final int CANCEL = 1; /** 取消*/
    public static final int DEL = 2; /** 删除*/
    public static final int CONTACT_SELLER = 3; /** 联系卖家*/
    public static final int ADD_COMMENT = 4; /** 追加评论*/
    public static final int GO_PAY = 5; /** 立即支付*/
    public static final int GO_SHARE = 6; /** 立即拼团*/
    public static final int REMIND = 7; /** 提醒发货*/
    public static final int CONFIRM = 8; /** 确认订单*/
    public static final int COMMENT = 9; /** 评价订单*/
    public static final int REFUND = 10; /** 退款*/

    private Handler mHandler;
    private Activity mContext;
    private Handler handler = new Handler(this);
    private int flag = 0;
    /**
     * Shared target of every request; overwritten by each public entry point before it sends or
     * shows anything.
     */
    private String orderId = "";

    private PayWayPopupWindow popupWindowPay;
    /**
     * 选择的支付方式：1微信、2支付宝
     */
    private int payFlag = 0;
    /**
     * Absolute deadline in epoch milliseconds, compared against System.currentTimeMillis when the
     * countdown starts.
     */
    private long endTime;

    /** 支付列表 */
    private List<PayModeBean> listPay = new ArrayList<>();
    private WxPayDataBean wxPayDataBean;
    private OrderViewBean orderViewBean;

    private CancelReasonPopupWindow popupWindow;

    public OrderManageUtils(Activity mContext, Handler mHandler, int flag) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.flag = flag;

        // Its reply arrives as what 0 and fills the cancel-reason popup's list.
        loadReasonData();

        popupWindow = new CancelReasonPopupWindow(mContext);

        popupWindowPay = new PayWayPopupWindow(mContext, itemsOnClick);
        // Closing the pay popup in any way cancels the countdown, so onFinish cannot fire for a
        // popup that is already gone.
        popupWindowPay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        // Its reply arrives as what 3 and fills the pay popup's method list.
        getPayModeData();

        popupWindow.getAdapter().setOnItemClickListener(new ItemOrderCancelReasonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Logs.w("position = " + position);
                popupWindow.dismiss();
                // A picked reason sends status 1 (cancel), with the reason text as the message,
                // for the orderId set by showReason.
                loadChangeData(1, popupWindow.getAdapter().mDataList.get(position));
            }
        });
    }

    /**
     * 状态变更请求
     * 1：取消
     * 2：删除
     * 3：提醒发货
     * 4：确认收货
     */
    private void loadChangeData(int status) {
        // Actions without a reason send an empty message.
        loadChangeData(status, "");
    }

    private void loadChangeData(int status, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("status", "" + status);
        // A null message would be sent as the text "null", because of the string concatenation.
        map.put("message", "" + message);

        // The reply code encodes the status: cancel 1 gives 101, delete 102, remind 103 and
        // confirm 104. The reply goes to the caller's Handler, not to this object's.
        HttpUtil.getData("changeOrder", mContext, mHandler, 100 + status, map, true, true);
    }


    /**
     * 取消订单原因
     */
    private void loadReasonData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.getData("cancelReason", mContext, handler, 0, map, false, true);
    }

    /**
     * 支付列表
     */
    private void getPayModeData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.getData("getPayMethods", mContext, handler, 3, map);
    }

    private void getOrderData(String orderId) {
        Logs.w("orderId = " + orderId);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("fromType", "1");
        // payFlag 1 requests WeChat data with reply code 21, and 2 requests Alipay data with reply
        // code 2. Any other value sends nothing, and the popup stays open.
        switch (payFlag) {
            case 1: /** 微信支付*/
                HttpUtil.getData("wxPay", mContext, handler, 21, map, false, true);
                break;
            case 2: /** 支付宝支付*/
                HttpUtil.getData("aliPay", mContext, handler, 2, map, false, true);
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_text:
                    Logs.w("confirm_text");
                    // The method is read at confirm time, so the last selection in the popup is
                    // used.
                    payFlag = popupWindowPay.getPayFlag();
                    getOrderData(orderId);
                    break;
                case R.id.popup_cancel_img:
                    popupWindowPay.dismiss();
                    break;
                default:
                    Logs.w("default");
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0: /** 取消订单原因列表*/
                if (msg.obj != null) {
                    // The reason payload is a JSON array of plain strings.
                    List<String> reasonList = JSON.parseArray(CodeManage.getString(msg.obj), String.class);
                    popupWindow.setAdapter(reasonList);
                }
                break;
            case 2: /** 支付宝支付*/
                // Dismissing the popup also cancels the countdown through the dismiss listener.
                // This happens even when the reply carries no data.
                popupWindowPay.dismiss();
                if (msg.obj != null) {
                    String orderInfo = CodeManage.getString(msg.obj);
                    // The Alipay result is reported to the caller's Handler.
                    PayUtil.AliPay(mContext, orderInfo, mHandler);
                }
                break;
            case 3:
                if (msg.obj != null) {
                    // Replaces the whole method list on each reply.
                    listPay = JSON.parseArray(CodeManage.getString(msg.obj), PayModeBean.class);
                    popupWindowPay.setPayMode(listPay);
                }
                break;
            case 21:
                popupWindowPay.dismiss();
                if (msg.obj != null) {
                    wxPayDataBean = JSON.parseObject(CodeManage.getString(msg.obj.toString()), WxPayDataBean.class);
                    PayUtil.wechatPay(mContext, wxPayDataBean);
                }
                break;
        }
        return false;
    }

    /**
     * Replaced on each showPayWay; the previous one is cancelled first.
     */
    public CountDownTimer countDownTimer;

    /**
     * 提醒发货
     */
    public void remindOrder(String orderId) {
        // Remind is status 3, so its reply reaches the caller as what 103.
        this.orderId = orderId;
        loadChangeData(3);
    }

    public void confirmOrder(String orderId) {
        this.orderId = orderId;
        // Confirm receipt is status 4, reply what 104.
        loadChangeData(4);
    }

    public void delOrder(String orderId) {
        this.orderId = orderId;
        // Delete is status 2, reply what 102.
        loadChangeData(2);
    }

    public void showReason(View locationAddress, String orderId) {
        // Only stores the order and shows the reasons; the cancel request is sent when a reason is
        // clicked.
        this.orderId = orderId;
        popupWindow.showAtLocation(locationAddress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void showPayWay(View view, String orderId, String money, long endTime) {
        this.orderId = orderId;
        this.endTime = endTime;

        // The countdown is started before the popup is shown, so the first tick can set the time
        // text.
        setCountDown();
        popupWindowPay.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindowPay.setMoney(money);
    }

    private void setCountDown() {
        // Cancelling the earlier timer keeps two countdowns from updating the same popup.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long nowTime = System.currentTimeMillis();
        // Remaining milliseconds: an end time 90000 ms ahead ticks once a second from about 1:30
        // down. A deadline that has already passed gives zero or less, and the timer then finishes
        // right away.
        long time = endTime - nowTime;
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String date = DateUtil.getCountTimeByLong(millisUntilFinished);
                popupWindowPay.setTime(date);
            }

            @Override
            public void onFinish() {
                CustomToast.showToast(mContext, "订单已结束");
                // Tells the caller the payment window closed, as what 2001 with an empty string.
                sendMessage("", mHandler, 2001);
                popupWindowPay.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置订单状态
     */
    public void setShowButtonView(String status, String shareFlag, OrderViewBean orderViewBean) {
        this.orderViewBean = orderViewBean;

        orderViewBean.setAllGone();
        switch (status) {
            case "0": /**待支付*/
                orderViewBean.getCancelOrderText().setVisibility(View.VISIBLE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                orderViewBean.getGoPayText().setVisibility(View.VISIBLE);
                break;
            case "1": /**待成团*/
                // While waiting for the group to form, shareFlag "1" shows the third-party contact
                // and "0" adds nothing. Any other value shows contact-seller, and cancel and share
                // are always added.
                switch (shareFlag) {
                    case "0":
                        break;
                    case "1":
                        orderViewBean.getContactThpText().setVisibility(View.VISIBLE);
                        break;
                    default:
                        orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                        break;
                }
                orderViewBean.getCancelOrderText().setVisibility(View.VISIBLE);
                orderViewBean.getGoShareText().setVisibility(View.VISIBLE);
                break;
            case "2": /**待发货*/
                orderViewBean.getRefundText().setVisibility(View.GONE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                orderViewBean.getRemindText().setVisibility(View.VISIBLE);
                break;
            case "3": /**待收货*/
            // "101" is handled exactly like "3".
            case "101": /**待收货*/
                orderViewBean.getRefundText().setVisibility(View.GONE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                orderViewBean.getConfirmOrderText().setVisibility(View.VISIBLE);
                break;
            case "4": /**待评价*/
                orderViewBean.getRefundText().setVisibility(View.GONE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                orderViewBean.getCommentText().setVisibility(View.VISIBLE);
                break;
            case "5": /**已完成*/
                orderViewBean.getRefundText().setVisibility(View.GONE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                orderViewBean.getAddCommentText().setVisibility(View.VISIBLE);
                break;
            case "6":
                orderViewBean.getRefundText().setVisibility(View.GONE);
                orderViewBean.getContactSellerText().setVisibility(View.VISIBLE);
                break;
            // Statuses 7 to 10 only allow deletion, plus third-party contact when shareFlag is "5"
            // or "9".
            case "7":
            case "8":
            case "9":
            case "10":
                switch (shareFlag) {
                    case "5":
                    case "9":
                        orderViewBean.getContactThpText().setVisibility(View.VISIBLE);
                        break;
                }
                orderViewBean.getDelOrderText().setVisibility(View.VISIBLE);
                break;
        }
    }

    private void sendMessage(String s, Handler handler, int code) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = code;
        // A null text leaves obj unset instead of storing null.
        if (s != null)
            msg.obj = s;
        handler.sendMessage(msg);
    }
}
