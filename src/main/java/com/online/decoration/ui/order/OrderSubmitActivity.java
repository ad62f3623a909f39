/*
 * Drives the checkout screen for one product: it asks the server for a price calculation, shows
 * the address, price breakdown and quantity, creates the order and then takes payment through
 * WeChat or Alipay. Every calculation reply (what 0) repaints the screen through setViews, and the
 * quantity picker, coin checkbox and address picker all feed back into a new calculation. Creating
 * the order (what 1) opens the pay-method popup with a countdown. Confirming in the popup requests
 * pay data (what 21 or 2), which launches the payment SDK. WeChat results come back through the
 * PAY_CODE preference read in onResume, Alipay results through the handler as what 8000. Both
 * paths end in paySucceed or in finish().
 */
package com.online.decoration.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSON;
import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.bean.my.AddressBean;
import com.online.decoration.bean.order.OrderAddBean;
import com.online.decoration.bean.order.OrderCalculateDetailBean;
import com.online.decoration.bean.order.OrderCalculateParameterBean;
import com.online.decoration.bean.order.PayModeBean;
import com.online.decoration.bean.order.WxPayDataBean;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.my.AddressActivity;
import com.online.decoration.ui.my.setting.PayCheckActivity;
import com.online.decoration.ui.my.setting.PaySettingActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.utils.PayResult;
import com.online.decoration.utils.PayUtil;
import com.online.decoration.utils.ShareUtils;
import com.online.decoration.widget.dialog.OrderDialog;
import com.online.decoration.widget.popup.PayWayPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ren.qinc.numberbutton.NumberButton;

/**
 * Request codes shared by Go and onActivityResult are 200 for the address picker, 500 for the
 * pay-password check and 600 for the pay-password setup.
 */
public class OrderSubmitActivity extends BaseActivity {
    private ScrollView orderSv;
    private LinearLayout addressLl;
    private TextView defaultText;
    private TextView addressText;
    private TextView detailAddressText;
    private TextView selectAddressText;
    private TextView nameText;
    private TextView phoneText;
    private TextView shopText;
    private TextView centerText;

    private LinearLayout addressAllLl;
    private TextView numText;

    private LinearLayout itemContentLl;
    private ImageView productImg;
    private TextView productNameText;
    private TextView noteText;
    private TextView productPriceText;
    private NumberButton numberButton;
    private LinearLayout normalLl;
    private TextView goAddText;

    private LinearLayout bottomLl;
    private TextView priceText;
    private TextView reducedPriceText;
    private TextView freightText;
    private TextView discountsText;
    private CheckBox coinFlagCb;
    private TextView coinNumberText;
    private TextView coinAmountText;

    private TextView totalText;
    private TextView totalNumText;

    /**
     * The request parameters reused by every server call; it is replaced in initObj with the bean
     * passed in the intent under "BEAN".
     */
    private OrderCalculateParameterBean orderCalculateBean = new OrderCalculateParameterBean();
    /**
     * The latest calculation result; it stays null until the first what 0 reply is parsed, and
     * onClick checks for that.
     */
    private OrderCalculateDetailBean bean;
    private AddressBean addressBean;

    private LinearLayout coinLl;
    private LinearLayout contentLl;

    private WxPayDataBean wxPayDataBean;
    private OrderAddBean orderAddBean;

    private PayWayPopupWindow popupWindow;
    private CountDownTimer countDownTimer;
    /**
     * Set to true by paySucceed before it dismisses the popup, so the popup's dismiss listener
     * does not show the cancel toast or finish the screen.
     */
    private boolean cancel = false;

    private List<PayModeBean> listPay = new ArrayList<>();
    /**
     * Chosen pay method: 0 means none yet, 1 is WeChat and 2 is Alipay, as dispatched in
     * getOrderData and checked in onResume.
     */
    private int payFlag = 0;

    /**
     * Last WeChat result read from the PAY_CODE preference; -10 means no result has been stored.
     */
    private int code = -10;
    /**
     * Handles clicks inside the pay-method popup. The close icon only dismisses the popup, and the
     * dismiss listener then cancels the checkout. Confirm copies the popup's selected method into
     * payFlag before requesting pay data for the order that was just created.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_cancel_img:
                    popupWindow.dismiss();
                    break;
                case R.id.confirm_text:
                    Logs.w("confirm_text");
                    payFlag = popupWindow.getPayFlag();
                    getOrderData(orderAddBean.getOrderId());
                    break;
                default:
                    Logs.w("default");
                    break;
            }
        }
    };

    /**
     * 微信分享回调
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
            CustomToast.showToast(mContext, "分享成功");
            finish();
            Logs.w("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int i, Throwable throwable) {
            CustomToast.showToast(mContext, "分享失败");
            finish();
            // Builds the log text without dereferencing a null throwable; the integer code is
            // appended to the log line.
            String message = throwable != null ? throwable.getMessage() : "";
            Logs.w("分享失败 : " + message + "---" + i);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            CustomToast.showToast(mContext, "分享取消");
            finish();
            Logs.w("分享取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        orderSv = findViewById(R.id.order_sv);
        addressLl = findViewById(R.id.address_ll);
        addressAllLl = findViewById(R.id.address_all_ll);
        defaultText = findViewById(R.id.default_text);
        addressText = findViewById(R.id.address_text);
        detailAddressText = findViewById(R.id.detail_address_text);
        selectAddressText = findViewById(R.id.select_address_text);
        nameText = findViewById(R.id.name_text);
        phoneText = findViewById(R.id.phone_text);
        shopText = findViewById(R.id.shop_text);
        centerText = findViewById(R.id.center_text);

        itemContentLl = findViewById(R.id.item_content_ll);
        productImg = findViewById(R.id.product_img);
        contentLl = findViewById(R.id.content_ll);
        productNameText = findViewById(R.id.product_name_text);
        noteText = findViewById(R.id.note_text);
        productPriceText = findViewById(R.id.product_price_text);
        numberButton = findViewById(R.id.number_button);
        priceText = findViewById(R.id.price_text);
        reducedPriceText = findViewById(R.id.reduced_price_text);
        freightText = findViewById(R.id.freight_text);
        discountsText = findViewById(R.id.discounts_text);

        bottomLl = findViewById(R.id.bottom_ll);
        coinLl = findViewById(R.id.coin_ll);
        totalText = findViewById(R.id.total_text);
        totalNumText = findViewById(R.id.total_num_text);
        normalLl = findViewById(R.id.normal_ll);
        goAddText = findViewById(R.id.go_add_text);

        coinFlagCb = findViewById(R.id.coin_flag_cb);
        coinNumberText = findViewById(R.id.coin_number_text);
        coinAmountText = findViewById(R.id.coin_amount_text);
        numText = findViewById(R.id.num_text);

    }


    @Override
    protected void initObj() {
        // The rest of the screen assumes this extra is present; the coin flag is then taken from
        // the checkbox's initial state, not from the passed bean.
        orderCalculateBean = (OrderCalculateParameterBean) getIntent()
                .getSerializableExtra("BEAN");
        orderCalculateBean.setCoinFlag(coinFlagCb.isChecked() ? 1 : 0);
        titleTxt.setText("订单详情");

        goAddText.setOnClickListener(this);
        addressAllLl.setOnClickListener(this);
        coinFlagCb.setOnClickListener(this);

        popupWindow = new PayWayPopupWindow(mContext, itemsOnClick);

        // Clears any stale WeChat result before this checkout starts, so onResume cannot act on a
        // code left over from an earlier payment.
        SharedPreferencesUtils.putInt(mContext, "PAY_CODE", -10);

        loadData();
        // Dismissing the popup any other way than after a successful payment counts as abandoning
        // payment and closes the screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!cancel) {
                    CustomToast.showToast(mContext, "已取消支付");
                    finish();
                }

            }
        });
        // Resets the pay-password setup marker; onClick sets it to 1 before opening the setup
        // screen, and onActivityResult continues only when it reads 2.
        SharedPreferencesUtils.putInt(mContext, "SUB_PAY", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.w("code = " + code);
        // Reading the code and resetting it at once means each stored result is handled on only
        // one resume.
        code = SharedPreferencesUtils.getInt(mContext, "PAY_CODE", -10);
        SharedPreferencesUtils.putInt(mContext, "PAY_CODE", -10);
        // Only the WeChat path reads PAY_CODE here, and clears it once read. Alipay reports back
        // through the handler as what 8000. Only -2, -1 and 0 act; -10 and any other value are
        // ignored.
        if (payFlag == 1){
            switch (code) {
                case -2:
                    CustomToast.showToast(mContext, "支付已取消");
                    Logs.w("支付已取消");
                    finish();
                    break;
                case -1:
                    CustomToast.showToast(mContext, "支付失败");
                    finish();
                    break;
                case 0:
                    paySucceed();
                    break;
                default:
                    Logs.w("code = " + code);
                    break;
            }
        }
    }


    @Override
    protected void loadData() {
        // Sends the current product, size, quantity, coin flag and address to calculateMoney; the
        // reply arrives as what 0 and leads to setViews.
        Map<String, String> map = new HashMap<>();
        map.put("productId", orderCalculateBean.getProductId());
        map.put("sizeDetailId", orderCalculateBean.getSizeDetailId());
        map.put("boughtNum", orderCalculateBean.getBoughtNum() + "");
        map.put("coinFlag", orderCalculateBean.getCoinFlag() + "");
        map.put("addressId", orderCalculateBean.getAddressId());
        HttpUtil.getData("calculateMoney", mContext, handler, 0,
                map, false, true);
    }

    /**
     * Same request as loadData, also answered as what 0; the only difference is the last flag
     * passed to HttpUtil.getData. It is used when the quantity is typed rather than stepped.
     */
    protected void loadInputData() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", orderCalculateBean.getProductId());
        map.put("sizeDetailId", orderCalculateBean.getSizeDetailId());
        map.put("boughtNum", orderCalculateBean.getBoughtNum() + "");
        map.put("coinFlag", orderCalculateBean.getCoinFlag() + "");
        map.put("addressId", orderCalculateBean.getAddressId());
        HttpUtil.getData("calculateMoney", mContext, handler, 0,
                map, false, false);
    }

    /**
     * Creates the order only when an address is chosen, otherwise it just shows a toast. The reply
     * arrives as what 1, which opens the pay popup.
     */
    private void loadAddOrderData() {
        if (TextUtils.isEmpty(orderCalculateBean.getAddressId())) {
            CustomToast.showToast(mContext, "请选择收货地址");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("productId", orderCalculateBean.getProductId());
            map.put("sizeDetailId", orderCalculateBean.getSizeDetailId());
            map.put("boughtNum", orderCalculateBean.getBoughtNum() + "");
            map.put("coinFlag", orderCalculateBean.getCoinFlag() + "");
            map.put("addressId", orderCalculateBean.getAddressId());
            HttpUtil.getData("addOrder", mContext, handler, 1, map, true, true);
        }
    }

    /**
     * Requests the pay data for an existing order: what 21 carries WeChat pay data and what 2
     * carries the Alipay order string. If payFlag is anything but 1 or 2, no request is made.
     */
    private void getOrderData(String orderId) {
        Logs.w("orderId = " + orderId);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("fromType", "1");
        switch (payFlag){
            case 1:
                HttpUtil.getData("wxPay", mContext, handler, 21, map, false, true);
                break;
            case 2:
                HttpUtil.getData("aliPay", mContext, handler, 2, map, false, true);
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the available pay methods, which arrive as what 3 and fill the popup's list.
     */
    private void getPayModeData() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.getData("getPayMethods", mContext, handler, 3, map);
    }



    @Override
    protected void setViews() {
        // The address block is shown only when an address id has been chosen and the reply carries
        // an address. Otherwise the block is hidden and the prompt to select one is shown.
        if (!TextUtils.isEmpty(orderCalculateBean.getAddressId()) && bean.getAddress() != null) {
            addressLl.setVisibility(View.VISIBLE);
            phoneText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            selectAddressText.setVisibility(View.GONE);
            nameText.setText(TextUtils.isEmpty(bean.getAddress().getName()) ? "" : bean.getAddress().getName());
            phoneText.setText(TextUtils.isEmpty(bean.getAddress().getMobile()) ? "" : bean.getAddress().getMobile());
            // An empty province makes the whole line empty. Otherwise city and area are each added
            // with two leading spaces only when present, so a province P, an empty city and an
            // area A give "P  A".
            String address = TextUtils.isEmpty(bean.getAddress().getProvinceCn()) ? "" :
                    bean.getAddress().getProvinceCn()
                            + (TextUtils.isEmpty(bean.getAddress().getCityCn()) ? "" :
                            "  " + bean.getAddress().getCityCn())
                            + (TextUtils.isEmpty(bean.getAddress().getAreaCn()) ? "" :
                            "  " + bean.getAddress().getAreaCn());
            addressText.setText(address);
            detailAddressText.setText(TextUtils.isEmpty(bean.getAddress().getDetailAddr()) ? "" :
                    bean.getAddress().getDetailAddr());
            if (bean.getAddress().getDefaultFlag() == 1) {
                defaultText.setVisibility(View.VISIBLE);
            } else {
                defaultText.setVisibility(View.GONE);
            }
        } else {
            addressLl.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            CustomToast.showToast(mContext, "您当前没有收获地址，请先添加");
            selectAddressText.setVisibility(View.VISIBLE);
        }

        // The shop line is the business name followed by the center name in parentheses.
        shopText.setText(bean.getBusinessName() + "(" + bean.getCenterName() + ")");
        ImageUtil.display(productImg, bean.getProductPic(), 4);
        productNameText.setText(bean.getProductName());
        productPriceText.setText(StringUtil.intToDoubleFormat2(bean.getProductOriPrice()));
        noteText.setText(bean.getSizeName());
        // The typed-input listener is detached while the server's count and stock are written into
        // the picker and attached again below, so those values are not handled as user input that
        // would start another calculation.
        numberButton.setOnInputNumberListener(null);
        // finish() does not return from this method, so the rest of the views are still filled in
        // after the out-of-stock toast.
        if (bean.getStock() <= 0){
            CustomToast.showToast(mContext, "商品暂无库存");
            finish();
        }
        numberButton.setCurrentNumber(bean.getNum());
        numberButton.setInventory(bean.getStock());
        // Each step of the picker stores the new quantity and recalculates; a value of 0 is
        // ignored, so the last nonzero quantity stays in the request.
        numberButton.setOnChangeListener(new NumberButton.OnChangeListener() {
            @Override
            public void onAdd(int num) {
                if (num != 0) {
                    orderCalculateBean.setBoughtNum(num);
                    loadData();
                }
            }

            @Override
            public void onCutDown(int num) {
                if (num != 0) {
                    orderCalculateBean.setBoughtNum(num);
                    loadData();
                }

            }
        });


        numberButton.setOnWarnListener(new NumberButton.OnWarnListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                // When the count would go past the stock, the picker is set back to the stock
                // level, so a stock of 5 clamps any higher count to 5.
                CustomToast.showToast(mContext, "库存" + bean.getStock() + "不能超过库存");
                numberButton.setCurrentNumber(bean.getStock());

            }

            @Override
            public void onWarningForBuyMax(int warnNumber) {
            }
        });

        numberButton.setOnInputNumberListener(new NumberButton.OnInputListener() {
            @Override
            public void onInputNumber(int currentNumber) {
                if (currentNumber != 0) {
                    orderCalculateBean.setBoughtNum(currentNumber);
                    loadInputData();
                }
            }
        });
        // Money fields arrive as strings. Empty ones show as blank, and discounts and coupons get
        // a leading minus sign. The order total is written both to the summary and to the bottom
        // bar.
        priceText.setText(TextUtils.isEmpty(bean.getProductTotalPrice()) ? "" : StringUtil.intToDoubleFormat2(bean.getProductTotalPrice()));
        reducedPriceText.setText(TextUtils.isEmpty(bean.getShopDiscount()) ? "" : "-" + StringUtil.intToDoubleFormat2(bean.getShopDiscount()));
        freightText.setText(TextUtils.isEmpty(bean.getFreight()) ? "" : (StringUtil.intToDoubleFormat2(bean.getFreight())));
        discountsText.setText(TextUtils.isEmpty(bean.getCouponPrice()) ? "" : "-" + StringUtil.intToDoubleFormat2(bean.getCouponPrice()));
        totalText.setText(TextUtils.isEmpty(bean.getOrderSum()) ? "" :
                StringUtil.changTVsizeMoney(StringUtil.intToDoubleFormat2(bean.getOrderSum())));
        totalNumText.setText(TextUtils.isEmpty(bean.getOrderSum()) ? "" :
                StringUtil.changTVsizeMoney(StringUtil.intToDoubleFormat2(bean.getOrderSum())));
        coinNumberText.setText(bean.getCoinNumber() + "");
        coinAmountText.setText(StringUtil.intToDoubleFormat(bean.getCoinAmount()));
        numText.setText(bean.getNum() + "");
        // The coin row is shown only when the reply offers a nonzero coin count.
        if (bean.getCoinNumber() == 0){
            coinLl.setVisibility(View.GONE);
        }else {
            coinLl.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // Order created: the popup opens at the bottom of the submit bar with the amount due,
            // and the payment countdown starts.
            case 1:
                if (msg.obj != null) {
                    orderAddBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), OrderAddBean.class);
                    popupWindow.showAtLocation((View) findViewById(R.id.submit_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setMoney(orderAddBean.getShouldPay() + "");
                    setCountDown();
                }
                break;
            case 0:
                if (msg.obj != null) {
                    // The pay-method list is fetched again on every calculation reply, before the
                    // reply is parsed, so the popup's list is refreshed each time.
                    getPayModeData();
                    bean = JSONHelper.parseObject(CodeManage.getString(msg.obj), OrderCalculateDetailBean.class);
                    if (bean != null) {
                        setViews();
                        // Error codes -6, -3, -2 and -1 mark the submit button with the alternate
                        // background and show the server message, or a default prompt if that
                        // message is empty. onClick blocks submission on the same codes.
                        switch (bean.getErrorCode()) {
                            case -6:
                            case -3:
                            case -2:
                            case -1:
                                CustomToast.showToast(mContext, TextUtils.isEmpty(bean.getErrorMsg()) ?
                                        "请正确选择数据" : bean.getErrorMsg());
                                goAddText.setBackgroundResource(R.drawable.div_8_0_bg);
                                break;
                            default:
                                goAddText.setBackgroundResource(R.drawable.aux_4_0_bg);

                        }
                    }
                }
                break;
            case 8000:
                // Alipay's result map, which arrives here because the handler was passed to
                // PayUtil.AliPay under case 2. Any status other than 9000 is treated as cancelled
                // and closes the screen.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                Logs.w("resultInfo = " + payResult.getResult());
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {// resultStatus 为“9000”代表支付成功
                    paySucceed();
                } else {
                    CustomToast.showToast(mContext, "支付已取消");
                    finish();
                }

                Logs.w("payResult = " + payResult);
                break;
            case 21:
                if (msg.obj != null) {
                    // Unlike the other cases, the object is turned into a string before decoding;
                    // the parsed pay data is handed to the WeChat SDK, whose result comes back
                    // through onResume.
                    wxPayDataBean = JSON.parseObject(CodeManage.getString(msg.obj.toString()), WxPayDataBean.class);
                    PayUtil.wechatPay(mContext, wxPayDataBean);
                }
                break;
            case 2:
                if (msg.obj != null){
                    String result = CodeManage.getString(msg.obj);
                    PayUtil.AliPay(mContext, result, handler);
                }

                break;
            case 3:
                if (msg.obj != null) {
                    listPay = JSON.parseArray(CodeManage.getString(msg.obj), PayModeBean.class);
                    popupWindow.setPayMode(listPay);
                }
                break;
            default:
                break;
        }

        // Returning false leaves the message unconsumed for the handler's callback chain.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_add_text:
                Logs.w("go_add_text");
                if (bean == null) {
                    break;
                }
                // Submission is refused on the same error codes that grey out the button in
                // handleMessage.
                switch (bean.getErrorCode()) {
                    case -6:
                    case -3:
                    case -2:
                    case -1:
                        CustomToast.showToast(mContext, TextUtils.isEmpty(bean.getErrorMsg()) ?
                                "请正确选择数据" : bean.getErrorMsg());
                        break;
                    default:
                        // When coins are used, a pay password must be checked first. The order is
                        // then created after PayCheckActivity returns result 500, or after the
                        // setup screen returns with the SUB_PAY marker at 2.
                        if (orderCalculateBean.getCoinFlag() == 1) {
                            // This is the bean's flag for whether a trade password exists, not the
                            // activity's payFlag field.
                            if (bean.getPayFlag() == 0) {
                                new OrderDialog.Builder(mContext)
                                        .setTitleContent("您还没有设置交易密码")
                                        .setMessage("请前往设置")
                                        .setMessageImg(R.mipmap.icon_password)
                                        .setShow(false)
                                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }).setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferencesUtils.putInt(mContext, "SUB_PAY", 1);
                                        Go(PaySettingActivity.class, Boolean.FALSE, 600);
                                    }
                                }).setCancelable(false).show();
                            } else {
                                Go(PayCheckActivity.class, Boolean.FALSE, 500);
                            }

                        } else {
                            loadAddOrderData();
                        }
                        break;
                }
                break;
            case R.id.address_all_ll:
                Logs.w("select_address_text");
                Bundle bundle = new Bundle();
                // ADDRESS_FLAG 5 and the current address id are passed to the picker, which is
                // expected to return the chosen AddressBean under "BEAN" with result 200.
                bundle.putInt("ADDRESS_FLAG", 5);
                bundle.putString("ADDRESS_ID", orderCalculateBean.getAddressId());
                Go(AddressActivity.class, bundle, Boolean.FALSE, 200);
                break;
            case R.id.coin_flag_cb:
                Logs.w("coin_flag_cb");
                orderCalculateBean.setCoinFlag(coinFlagCb.isChecked() ? 1 : 0);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.w("requestCode = " + requestCode);
        // A new address replaces the one in the request and triggers a recalculation, since
        // freight and totals may change with it.
        if (requestCode == 200 && resultCode == 200) {
            addressBean = (AddressBean) data.getSerializableExtra("BEAN");
            orderCalculateBean.setAddressId(addressBean.getAddressId());
            loadData();
        }
        if (requestCode == 500 && resultCode == 500) {
            loadAddOrderData();
        }
        // For the password setup path the result code is not checked; only the SUB_PAY preference
        // decides whether to go on and create the order.
        if (requestCode == 600 && SharedPreferencesUtils.getInt(mContext, "SUB_PAY", 0) == 2) {
            loadAddOrderData();
        }

    }


    private void setCountDown() {
        // Any running timer is cancelled first, so creating another order never leaves two
        // countdowns updating the same popup.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The duration is the order's pay window, end time minus creation time, which
        // CountDownTimer takes as milliseconds. For example a creation time of 1,000,000 and an
        // end time of 1,900,000 give 900,000 ms, which is fifteen minutes ticking once a second.
        long endTime = orderAddBean.getPayEndTime() - orderAddBean.getCreateTime();
        countDownTimer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String day = DateUtil.getCountTimeByLong(millisUntilFinished);

                popupWindow.setTime(day);
            }

            @Override
            public void onFinish() {
                // When the pay window runs out, the checkout is closed.
                CustomToast.showToast(mContext, "订单已结束");
                finish();
            }
        };

        countDownTimer.start();
    }


    @Override
    public void onDestroy() {
        // The dismiss listener is removed first, because dismissing here would otherwise show the
        // cancel toast and call finish() during destruction.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Cancelling the timer stops onTick from updating the popup, and onFinish from calling
        // finish(), after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void paySucceed() {
        // Setting the flag before dismiss makes the popup's dismiss listener skip its cancel
        // handling.
        cancel = true;
        popupWindow.dismiss();
        String title = "";
        // Order types 0 and 2 get the plain paid title, type 1 adds a prompt to share for the
        // group buy, and any other type leaves the title empty.
        switch (bean.getOrderType()) {
            case 0:
                title = "您已完成支付";
                break;
            case 1://拼团
                title = "您已完成支付，\n分享后更容易达成拼团哦！";
                break;
            case 2:
                title = "您已完成支付";
                break;
            default:
                break;
        }
        // The done button and the close icon both finish the screen. The share button instead
        // hands off to mPlatActionListener, which finishes once sharing ends.
        new OrderDialog.Builder(mContext).setTitleContent(title)
                .setMessageImg(R.mipmap.icon_success_color)
                .setShow(true)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton("我要分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logs.w("我要分享");
                ShareUtils shareUtils = new ShareUtils(mContext);
                shareUtils.shareMiniWechat(bean.getProductName(), bean.getProductId(), mPlatActionListener);
            }
        }).setCloseClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setCancelable(false).show();
    }
}
