/*
 * Builds the account tab: a header for the signed-in user or a login prompt, five counters, red
 * badges on five order-status shortcuts, and links to settings, refunds, customer service and
 * feedback. initViews finds every view and initObj makes this fragment their click listener.
 * loadData runs on each resume and each re-show. With a stored token it requests the user's
 * summary, which comes back through handleMessage as a UserBean and is drawn by setViews; without
 * one, a new UserBean is drawn. onClick routes taps by login state and then by view id.
 */
package com.online.decoration.ui.main.frament;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroro.base.utils.JSONHelper;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;
import com.online.decoration.bean.my.UserBean;
import com.online.decoration.common.BaseImmersionFragment;
import com.online.decoration.common.CodeManage;
import com.online.decoration.ui.my.AttentionShopActivity;
import com.online.decoration.ui.my.BrowseActivity;
import com.online.decoration.ui.my.CoinHistoryActivity;
import com.online.decoration.ui.my.IntegralActivity;
import com.online.decoration.ui.my.LoginActivity;
import com.online.decoration.ui.my.MyDiscountActivity;
import com.online.decoration.ui.my.RefundActivity;
import com.online.decoration.ui.my.family.FamilyActivity;
import com.online.decoration.ui.my.setting.FeedbackActivity;
import com.online.decoration.ui.my.setting.MySettingActivity;
import com.online.decoration.ui.my.setting.SettingActivity;
import com.online.decoration.ui.order.OrderAllActivity;
import com.online.decoration.utils.HttpUtil;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.RedImgTextView;

import java.util.HashMap;

public class MainMyFragment extends BaseImmersionFragment {
    private LinearLayout mainHomeLl;

    private ImageView familyImg;
    private ImageView setImg;

    private LinearLayout userLl;
    private LinearLayout userEmptyLl;// 用户未登录
    private ImageView userHeadImg;
    private TextView userNameText;
    private TextView signatureText;

    private LinearLayout attentionLl;
    private TextView attentionNumText;
    private LinearLayout browseLl;
    private TextView browseNumText;

    private LinearLayout integralLl;
    private LinearLayout coinsLl;
    private TextView coinsNumText;
    private TextView integralNumText;

    private LinearLayout discountLl;
    private TextView discountNumText;

    private LinearLayout orderAllLl;
    private RedImgTextView myPaymentRitv;
    private RedImgTextView myShareRitv;
    private RedImgTextView myDeliveryRitv;
    private RedImgTextView myReceiveRitv;
    private RedImgTextView myEvaluationRitv;

    private LinearLayout myRefundLl;
    private LinearLayout myServiceLl;
    private LinearLayout myFeedbackLl;

    /**
     * Holds the data that setViews renders. Both paths in this class that call setViews assign a
     * non-null bean first: the parsed reply in handleMessage, or a new bean in loadData.
     */
    private UserBean userBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so container's layout params are not applied.
        mContentView = inflater.inflate(R.layout.fragment_main_my, null);
        init();
        return mContentView;
    }

    @Override
    protected void initViews() {
        getTittle();
        mainHomeLl = mContentView.findViewById(R.id.main_home_ll);
        tittleLl = mContentView.findViewById(R.id.tittle_ll);
        familyImg = mContentView.findViewById(R.id.family_img);
        setImg = mContentView.findViewById(R.id.set_img);

        userLl = mContentView.findViewById(R.id.user_ll);
        userEmptyLl = mContentView.findViewById(R.id.user_empty_ll);
        userHeadImg = mContentView.findViewById(R.id.user_head_img);
        userNameText = mContentView.findViewById(R.id.user_name_text);
        signatureText = mContentView.findViewById(R.id.signature_text);

        attentionLl = mContentView.findViewById(R.id.attention_ll);
        attentionNumText = mContentView.findViewById(R.id.attention_num_text);
        browseLl = mContentView.findViewById(R.id.browse_ll);
        browseNumText = mContentView.findViewById(R.id.browse_num_text);
        coinsNumText = mContentView.findViewById(R.id.coins_num_text);

        integralLl = mContentView.findViewById(R.id.integral_ll);

        coinsLl = mContentView.findViewById(R.id.coins_ll);
        integralNumText = mContentView.findViewById(R.id.integral_num_text);
        discountLl = mContentView.findViewById(R.id.discount_ll);
        discountNumText = mContentView.findViewById(R.id.discount_num_text);

        orderAllLl = mContentView.findViewById(R.id.order_all_ll);
        myPaymentRitv = mContentView.findViewById(R.id.my_payment_ritv);
        myShareRitv = mContentView.findViewById(R.id.my_share_ritv);
        myDeliveryRitv = mContentView.findViewById(R.id.my_delivery_ritv);
        myReceiveRitv = mContentView.findViewById(R.id.my_receive_ritv);
        myEvaluationRitv = mContentView.findViewById(R.id.my_evaluation_ritv);

        myRefundLl = mContentView.findViewById(R.id.my_refund_ll);
        myServiceLl = mContentView.findViewById(R.id.my_service_ll);
        myFeedbackLl = mContentView.findViewById(R.id.my_feedback_ll);
    }

    /**
     * All eighteen views registered here deliver taps to onClick, which tells them apart by id.
     */
    @Override
    protected void initObj() {
        familyImg.setOnClickListener(this);
        setImg.setOnClickListener(this);

        userLl.setOnClickListener(this);
        userEmptyLl.setOnClickListener(this);
        attentionLl.setOnClickListener(this);
        browseLl.setOnClickListener(this);
        integralLl.setOnClickListener(this);
        discountLl.setOnClickListener(this);
        coinsLl.setOnClickListener(this);
        orderAllLl.setOnClickListener(this);
        myPaymentRitv.setOnClickListener(this);
        myShareRitv.setOnClickListener(this);
        myDeliveryRitv.setOnClickListener(this);
        myReceiveRitv.setOnClickListener(this);
        myEvaluationRitv.setOnClickListener(this);
        myRefundLl.setOnClickListener(this);
        myServiceLl.setOnClickListener(this);
        myFeedbackLl.setOnClickListener(this);
    }

    /**
     * Reloading on every resume refreshes the counters and badges after returning from any screen
     * this fragment opened, such as login or an order list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Showing a hidden fragment does not resume it, so the reload is repeated here when the
     * fragment becomes visible again. Hiding it does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // The token decides both whether a request is made and which header is shown. An absent
        // key yields the empty string and is treated as logged out.
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        if (!TextUtils.isEmpty(token)){
            HashMap<String, String> data = new HashMap<>();
            // Code 0 is passed with the handler, matching the case that handleMessage parses. The
            // empty map adds no parameters.
            HttpUtil.getData("findUserFirstPageData", mContext, handler, 0, data);
        } else {
            // Logged out: no request is made. A new UserBean is drawn at once through setViews,
            // replacing the last user's values with whatever a new bean reports.
            userBean = new UserBean();
            setViews();
        }

        // Visibility follows the token immediately, before any reply arrives. With no token the
        // user row is GONE and the login prompt is VISIBLE; with any token it is the reverse.
        userLl.setVisibility(TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
        userEmptyLl.setVisibility(TextUtils.isEmpty(token) ? View.VISIBLE : View.GONE);
    }

    /**
     * Each text falls back on its own. An empty nickname or signature shows as blank, and any
     * empty counter shows "--". So a follow count of "12" shows 12, while a missing one shows
     * "--".
     */
    @Override
    protected void setViews() {
        // Without a picture, the head image is left untouched rather than cleared.
        if (!TextUtils.isEmpty(userBean.getPic())){
            ImageUtil.displayHead(userHeadImg, userBean.getPic(), true);
        }
        userNameText.setText(TextUtils.isEmpty(userBean.getNickname()) ? "" : userBean.getNickname());
        signatureText.setText(TextUtils.isEmpty(userBean.getAutograph()) ? "" : userBean.getAutograph());

        myPaymentRitv = mContentView.findViewById(R.id.my_payment_ritv);
        myShareRitv = mContentView.findViewById(R.id.my_share_ritv);
        myDeliveryRitv = mContentView.findViewById(R.id.my_delivery_ritv);
        myReceiveRitv = mContentView.findViewById(R.id.my_receive_ritv);
        myEvaluationRitv = mContentView.findViewById(R.id.my_evaluation_ritv);

        attentionNumText.setText(TextUtils.isEmpty(userBean.getFollowCount()) ? "--" : userBean.getFollowCount());
        browseNumText.setText(TextUtils.isEmpty(userBean.getFootCount()) ? "--" : userBean.getFootCount());
        integralNumText.setText(TextUtils.isEmpty(userBean.getIntegralCount()) ? "--" : userBean.getIntegralCount());
        discountNumText.setText(TextUtils.isEmpty(userBean.getCouponCount()) ? "--" : userBean.getCouponCount());
        coinsNumText.setText(TextUtils.isEmpty(userBean.getCoins()) ? "--" : userBean.getCoins());
        // Each badge dot shows only for a positive count: an unpaid count of 3 shows the dot, 0
        // hides it.
        myPaymentRitv.setRedVisible(userBean.getUnPaidCount() > 0);
        myShareRitv.setRedVisible(userBean.getUnShareCount() > 0);
        myDeliveryRitv.setRedVisible(userBean.getUnDeliveredCount() > 0);
        myReceiveRitv.setRedVisible(userBean.getUnReceivedCount() > 0);
        myEvaluationRitv.setRedVisible(userBean.getCommentCount() > 0);
    }

    /**
     * Only code 0 is handled, and false is returned in every case.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    // The payload is turned into a string by CodeManage and parsed as a UserBean.
                    // When parsing gives null, setViews is skipped and the views keep their last
                    // values.
                    userBean = JSONHelper.parseObject(CodeManage.getString(msg.obj), UserBean.class);
                    if (userBean != null) {
                        setViews();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * The token is re-read on each tap, so the branch chosen always reflects the current login
     * state.
     */
    @Override
    public void onClick(View v) {
        token = SharedPreferencesUtils.getString(mContext, "token", "");
        // Logged out: feedback, customer service and settings open normally. Any other registered
        // view, including every counter and order shortcut, leads to the login screen.
        if (TextUtils.isEmpty(token)) {
            switch (v.getId()) {
                case R.id.my_feedback_ll:
                    Logs.w("my_feedback_ll");
                    Go(FeedbackActivity.class, false);
                    break;
                case R.id.my_service_ll: // 联系客服
                    Logs.w("my_service_ll");
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "10000000000")));
                    mContext.startActivity(intent);
                    break;
                case R.id.set_img:
                    Logs.w("set_img");
                    Go(SettingActivity.class, false);
                    break;
                default:
                    Go(LoginActivity.class, false);
                    break;
            }
        } else {
            // Logged in: each listed id opens its own screen, and an id with no case here does
            // nothing.
            switch (v.getId()) {
                case R.id.family_img: // 家庭
                    Logs.w("family_img");
                    Go(FamilyActivity.class, false);
                    break;
                case R.id.set_img:// 设置
                    Logs.w("set_img");
                    Go(SettingActivity.class, false);
                    break;
                case R.id.user_empty_ll: // 未登录
                    Logs.w("user_empty_ll");
                    Go(LoginActivity.class, false);
                    break;
                case R.id.user_ll: // 已登录
                    Logs.w("user_ll");
                    Go(MySettingActivity.class, false);
                    break;
                case R.id.attention_ll: // 关注店铺
                    Logs.w("attention_ll");
                    Go(AttentionShopActivity.class, false);
                    break;
                case R.id.browse_ll: // 浏览历史
                    Logs.w("browse_ll");
                    Go(BrowseActivity.class, false);
                    break;
                case R.id.integral_ll: // 我的积分
                    Logs.w("integral_ll");
                    Go(IntegralActivity.class, false);
                    break;
                case R.id.discount_ll: // 我的优惠券
                    Logs.w("discount_ll");
                    Go(MyDiscountActivity.class, false);
                    break;
                case R.id.coins_ll: // 我的米币
                    Logs.w("coin_ll");
                    Go(CoinHistoryActivity.class, false);
                    break;
                case R.id.order_all_ll: // 全部订单
                    Logs.w("order_all_ll");
                    Go(OrderAllActivity.class, false);
                    break;
                // The order list receives its status filter as the int TYPE. It is 0 here and 1 to
                // 4 for the four shortcuts that follow; the plain order_all_ll entry passes no
                // TYPE at all.
                case R.id.my_payment_ritv: { // 待支付
                    Logs.w("my_payment_ritv");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 0);
                    Go(OrderAllActivity.class, bundle, false);
                    break;
                }
                case R.id.my_share_ritv: { // 待分享
                    Logs.w("my_share_ritv");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 1);
                    Go(OrderAllActivity.class, bundle, false);
                    break;
                }
                case R.id.my_delivery_ritv: { // 待发货
                    Logs.w("my_receive_ritv");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 2);
                    Go(OrderAllActivity.class, bundle, false);
                    break;
                }
                case R.id.my_receive_ritv: { // 待收货
                    Logs.w("my_receive_ritv");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 3);
                    Go(OrderAllActivity.class, bundle, false);
                    break;
                }
                case R.id.my_evaluation_ritv: { // 待评价
                    Logs.w("my_evaluation_ritv");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 4);
                    Go(OrderAllActivity.class, bundle, false);
                    break;
                }
                case R.id.my_refund_ll: // 退款
                    Go(RefundActivity.class, false);
                    break;
                case R.id.my_service_ll: // 联系客服
                    Logs.w("my_service_ll");
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPreferencesUtils.getString(mContext, "SERVICE_PHONE", "10000000000")));
                    mContext.startActivity(intent);
                    break;
                case R.id.my_feedback_ll: // 我要反馈
                    Logs.w("my_feedback_ll");
                    Go(FeedbackActivity.class, false);
                    break;
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // The title background is set first, then the base immersion bar, the same order as in the
        // other main tabs.
        setTittleBg();
        super.initImmersionBar();
    }

}
