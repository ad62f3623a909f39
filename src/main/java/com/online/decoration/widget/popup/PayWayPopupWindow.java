/*
 * Presents a bottom payment popup with two mutually exclusive check boxes and keeps the chosen one
 * in payFlag: 2 while aliCb is checked, 1 while wechatCb is checked, 0 when neither is. setPayMode
 * reveals the rows for supported pay codes and pre-checks aliCb when code "1" is supported.
 * setTime and setMoney fill the texts, and the caller reads getPayFlag when its listener gets the
 * confirm tap.
 */
package com.online.decoration.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.bean.order.PayModeBean;

import java.util.List;

/**
 * 支付方式
 */
public class PayWayPopupWindow extends BaseBottomPopupWindow {
    private TextView timeText;
    private ImageView popupCancelImg;
    private LinearLayout aliLl;
    private CheckBox aliCb;
    private LinearLayout wechatLl;
    private CheckBox wechatCb;
    private TextView confirmText;
    /**
     * Starts at 0, so it reads 0 if setPayMode never checked a box and the user checks nothing.
     */
    private int payFlag = 0;

    public PayWayPopupWindow(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public PayWayPopupWindow(final Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_pay_way);
        otherDismiss = false;
        timeText = mMenuView.findViewById(R.id.time_text);
        popupCancelImg = mMenuView.findViewById(R.id.popup_cancel_img);
        aliLl = mMenuView.findViewById(R.id.ali_ll);
        aliCb = mMenuView.findViewById(R.id.ali_cb);
        wechatLl = mMenuView.findViewById(R.id.wechat_ll);
        wechatCb = mMenuView.findViewById(R.id.wechat_cb);
        confirmText = mMenuView.findViewById(R.id.confirm_text);
        // The check-box listeners set here are replaced by the ones set just below, so only
        // confirmText and popupCancelImg reach the caller's listener.
        aliCb.setOnClickListener(itemsOnClick);
        wechatCb.setOnClickListener(itemsOnClick);
        confirmText.setOnClickListener(itemsOnClick);
        popupCancelImg.setOnClickListener(itemsOnClick);
        aliCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already shows the new state when onClick runs, so checking one box
                // unchecks the other. Unchecking the checked box leaves neither checked and
                // payFlag at 0.
                if (aliCb.isChecked()) {
                    payFlag = 2;
                    wechatCb.setChecked(false);
                } else {
                    payFlag = 0;
                }
            }
        });
        wechatCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatCb.isChecked()) {
                    payFlag = 1;
                    aliCb.setChecked(false);
                } else {
                    payFlag = 0;
                }
            }
        });
        setGoldenHeight();
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    public void setMoney(String money) {
        confirmText.setText("去支付 " + StringUtil.intToDoubleFormat2(money));
    }

    public void setPayMode(List<PayModeBean> payModeBeans) {
        // Each bean with support == 1 shows its row. Rows are never hidden here, so their starting
        // visibility comes from the layout. With codes "1" and "0" both supported, both rows show,
        // aliCb is checked and payFlag is 2.
        for (int i = 0; i < payModeBeans.size(); i++) {
            if (payModeBeans.get(i).getPayCode().equals("1") && payModeBeans.get(i).getSupport() == 1) {
                aliLl.setVisibility(View.VISIBLE);
                payFlag = 2;
                aliCb.setChecked(true);
            }
            if (payModeBeans.get(i).getPayCode().equals("0") && payModeBeans.get(i).getSupport() == 1) {
                wechatLl.setVisibility(View.VISIBLE);
            }
        }
    }
}
