/*
 * Binds each order in the adapter's list to one row of an order list. It fills in shop, product,
 * size, price and quantity text, then a savings area chosen by the order's lessen status, then
 * paid and cashback or refund amounts chosen by order status and refund status. The row's eleven
 * action buttons are grouped in an OrderViewBean, which is handed to the injected OrderManageUtils
 * together with both statuses on every bind. Each button reports its row position and a fixed
 * action code to one listener set by the host. Binding needs orderManageUtils from the
 * three-argument constructor, and clicks need a registered listener.
 */
package com.online.decoration.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.order.OrderBean;
import com.online.decoration.bean.order.OrderViewBean;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.utils.OrderManageUtils;

/**
 * 包    名 ：com.online.decoration.adapter.order
 * 功能描述 ：  订单列表
 */
public class ItemOrderLrvAdapter extends ListBaseAdapter<OrderBean> {

    private int flag=0;
    /**
     * Receives the order status, the refund status and the holder's button group on every bind.
     * Only the three-argument constructor sets it, and onBindViewHolder calls it without a null
     * check.
     */
    private OrderManageUtils orderManageUtils;


    /**
     * Sets only the context, so orderManageUtils stays null and flag keeps its default of 0.
     */
    public ItemOrderLrvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the context, the helper that receives button state on each bind, and flag.
     */
    public ItemOrderLrvAdapter(Context mContext,OrderManageUtils orderManageUtils, int flag) {
        this.mContext = mContext;
        this.flag=flag;
        this.orderManageUtils=orderManageUtils;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's own context, which later
        // builds the nested savings adapter and its layout manager. The row is inflated with
        // attachToRoot false because RecyclerView attaches the view itself.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        final OrderBean orderBean = mDataList.get(position);
//        商家名称
        viewHolder.businessNameText.setText((TextUtils.isEmpty(orderBean.getBusinessName()) ? "" : orderBean.getBusinessName())+
               "("+ (TextUtils.isEmpty(orderBean.getCenterName())? "" : orderBean.getCenterName())+")");
//        商品名称
        viewHolder.productNameText.setText(TextUtils.isEmpty(orderBean.getProductName()) ? "" : orderBean.getProductName());
//         尺寸名称
        viewHolder.sizeText.setText(TextUtils.isEmpty(orderBean.getSizeName()) ? "" : orderBean.getSizeName());
        // Quantity gets an x prefix, so num 3 shows as "x3". The text fields above use an empty
        // string for null or empty values, so a business "Shop" with no center name shows
        // "Shop()".
        viewHolder.numText.setText("x" + orderBean.getNum());
//        单价
        viewHolder.productPriceText.setText(StringUtil.intToDoubleFormat2(orderBean.getProductPrice()));
        ImageUtil.display(viewHolder.productImg, orderBean.getProductPic(), 4);
//        省钱活动
        ItemOrderLessenRvAdapter itemOrderLessenRvAdapter=new ItemOrderLessenRvAdapter(mContext);
        // A new nested adapter is created and attached on every bind, and the one-span grid lays
        // it out as a single column. It only receives data in the lessen status "1" branch when
        // order status is also "1"; otherwise it stays empty and hidden.
        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
        viewHolder.recyclerView.setAdapter(itemOrderLessenRvAdapter) ;
//        未选商家选项名称
        viewHolder.orderMessageText.setText(TextUtils.isEmpty(orderBean.getOrderMessage()) ? "" : orderBean.getOrderMessage());
        // Every branch sets the visibility of both the nested list and lessenStatusLl, because
        // holders are recycled and would otherwise keep the previous row's state. Branches "0" and
        // "2", and branch "1" with an order status other than "1", read the first savings entry,
        // so getLessen() must be non-empty there. A null lessen status makes this string switch
        // throw NullPointerException.
        switch (orderBean.getLessenStatus()){
            case "0":
                viewHolder.recyclerView.setVisibility(View.GONE);
                viewHolder.lessenStatusLl.setVisibility(View.VISIBLE);
                viewHolder.lessenMessageText.setText("总共为您省"+ StringUtil.intToDoubleFormat(orderBean.getLessen().get(0).getLessen())+"元");
                viewHolder.lessenStatusText.setVisibility(View.GONE);
                break;
            case "1":
                // Order status "1" shows the full savings list. Any other order status shows only
                // the total from the first entry, plus a badge picked from that entry's status.
                if(orderBean.getOrderStatus().equals("1")){
                    itemOrderLessenRvAdapter.setDataList(orderBean.getLessen());
                    viewHolder.recyclerView.setVisibility(View.VISIBLE);
                    viewHolder.lessenStatusLl.setVisibility(View.GONE);
                }else {
                    viewHolder.recyclerView.setVisibility(View.GONE);
                    viewHolder.lessenStatusLl.setVisibility(View.VISIBLE);
                    viewHolder.lessenMessageText.setText("总共为您省"+ StringUtil.intToDoubleFormat(orderBean.getLessen().get(0).getLessen())+"元");
                    viewHolder.lessenStatusText.setVisibility(View.VISIBLE);
                    // A badge image is chosen for entry status "2", "5" or "10". Any other status
                    // hides the badge again after it was made visible just above.
                    switch (orderBean.getLessen().get(0).getStatus()){
                        case "2":    viewHolder.lessenStatusText.setBackgroundResource(R.mipmap.team_two);
                            break;
                        case "5":          viewHolder.lessenStatusText.setBackgroundResource(R.mipmap.team_five);
                            break;
                        case "10":     viewHolder.lessenStatusText.setBackgroundResource(R.mipmap.team_ten);
                            break;
                        default:            viewHolder.lessenStatusText.setVisibility(View.GONE);
                    }
                }
                break;
            // Lessen status "2" always shows the total from the first entry with the fixed cheep
            // badge.
            case "2":
                viewHolder.recyclerView.setVisibility(View.GONE);
                viewHolder.lessenStatusLl.setVisibility(View.VISIBLE);
                viewHolder.lessenMessageText.setText("总共为您省"+ StringUtil.intToDoubleFormat(orderBean.getLessen().get(0).getLessen())+"元");
                viewHolder.lessenStatusText.setVisibility(View.VISIBLE);
                viewHolder.lessenStatusText.setBackgroundResource(R.mipmap.cheep);
                break;
            // Any other lessen status hides both savings views.
            default:
                viewHolder.recyclerView.setVisibility(View.GONE);
                viewHolder.lessenStatusLl.setVisibility(View.GONE);
                break;
        }
//          退款理由
        viewHolder.refundStatusText.setText(TextUtils.isEmpty(orderBean.getRefundMessage()) ? "" : orderBean.getRefundMessage());
        // Runs before the amount logic and passes this holder's eleven-button group. The click
        // listeners below are still attached to every button whatever the helper does with the
        // group.
        orderManageUtils.setShowButtonView(orderBean.getOrderStatus(),orderBean.getRefundStatus(),viewHolder.orderViewBean);
//        实付款/退款
        switch (orderBean.getOrderStatus()){
            // Statuses "0", "7" and "9" show realPay as the amount due and hide the second amount
            // row. A null order status makes this switch throw NullPointerException.
            case "0"://      未推送
            case "7"://       推送失败
            case "9"://      开放中
                viewHolder.realLl.setVisibility(View.VISIBLE);
                viewHolder.alreadyLl.setVisibility(View.GONE);
                viewHolder.realNameText.setText("需付款 "+StringUtil.getMoney());
                viewHolder.realMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getRealPay()));
                break;
            // For this status, realPay is shown as paid and returnMoney as cashback. Refund status
            // "0" or "1" labels the cashback as pending, "2" labels it as paid out, and any other
            // value hides the row. alreadyMoneyText is set before the inner switch, so it holds
            // returnMoney even when the row is hidden.
            case "1"://     已下单
                viewHolder.realLl.setVisibility(View.VISIBLE);
                viewHolder.realNameText.setText("实付款 "+StringUtil.getMoney());
                viewHolder.realMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getRealPay()));
                viewHolder.alreadyMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getReturnMoney()));
                switch (orderBean.getRefundStatus()){
                    case "1":
                    case "0":
                        viewHolder.alreadyNameText.setText("待返现 "+StringUtil.getMoney());
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        viewHolder.alreadyNameText.setText("已返现 "+StringUtil.getMoney());
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                        default:
                            viewHolder.alreadyLl.setVisibility(View.GONE);
                }
                break;
            // These statuses use the same labels and refund-status mapping as "1". The difference
            // is that the cashback amount is written only inside the branches that show the row.
            case "2"://未选商家
            case "3"://验房中
            case "4"://匹配推送中
            case "101"://推送成功后返款失败
            case "5"://推送失败卖家未联系买家
            case "6"://返款失败
                viewHolder.realLl.setVisibility(View.VISIBLE);
                viewHolder.alreadyLl.setVisibility(View.GONE);
                viewHolder.realNameText.setText("实付款 "+StringUtil.getMoney());
                viewHolder.realMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getRealPay()));
                switch (orderBean.getRefundStatus()){
                    case "1":
                    case "0":
                        viewHolder.alreadyNameText.setText("待返现 "+StringUtil.getMoney());
                        viewHolder.alreadyMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getReturnMoney()));
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        viewHolder.alreadyNameText.setText("已返现 "+StringUtil.getMoney());
                        viewHolder.alreadyMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getReturnMoney()));
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.alreadyLl.setVisibility(View.GONE);
                }
                break;
            // For refund requests and completed orders, the second row shows alreadyMoney. Refund
            // status "3", "7" or "8" labels it as refunded, "4", "5" or "9" as pending refund, and
            // anything else hides the row. For example, order "10" with refund "5" shows realPay
            // as paid and alreadyMoney as a pending refund.
            case "8"://申请退款
            case "10"://      已完成
                viewHolder.realLl.setVisibility(View.VISIBLE);
                viewHolder.realNameText.setText("实付款 "+StringUtil.getMoney());
                viewHolder.realMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getRealPay()));
                viewHolder.alreadyMoneyText.setText(StringUtil.intToDoubleFormat(orderBean.getAlreadyMoney()));
                switch (orderBean.getRefundStatus()){
                    case "3":
                    case "7":
                    case "8":
                        viewHolder.alreadyNameText.setText("已退款 "+StringUtil.getMoney());
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                    case "5":
                    case "9":
                        viewHolder.alreadyNameText.setText("待退款 "+StringUtil.getMoney());
                        viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.alreadyLl.setVisibility(View.GONE);
                        break;
                }
                break;
        }
//        去完成验房
        viewHolder.contactThpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener passes the position captured at bind time and a fixed code from 0
                // to 10, one per button in the order they are set up here. The listener must be
                // registered through setViewOnChangeListener before any click, because this call
                // does not check for null.
                mOnViewChangeListener.OnClick(position,0);
            }
        });
//        取消订单
        viewHolder.cancelOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,1);
            }
        });
//        删除订单
        viewHolder.delOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,2);
            }
        });
//        联系商家
        viewHolder.contactSellerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,3);
            }
        });
//        追加评论
        viewHolder.addCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,4);
            }
        });
//        支付订单
        viewHolder.goPayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,5);
            }
        });
//        邀请好友插队
        viewHolder.goShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,6);
            }
        });
//        提醒发货
        viewHolder.remindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,7);
            }
        });
//        确认订单
        viewHolder.confirmOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,8);
            }
        });
//        评价商品
        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,9);
            }
        });
//        申请退款
        viewHolder.refundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewChangeListener.OnClick(position,10);
            }
        });
    }
    /**
     * A single callback shared by every row. It is null until setViewOnChangeListener is called.
     */
    private OnViewChangeListener mOnViewChangeListener;

    public interface OnViewChangeListener{
        /**
         * type is the action code from the buttons: 0 finish inspection, 1 cancel, 2 delete, 3
         * contact seller, 4 add comment, 5 pay, 6 invite to jump queue, 7 remind shipping, 8
         * confirm, 9 review product, 10 request refund.
         */
        void OnClick(int position,int type);
    }
    /**
     * Replaces any earlier listener. Rows that are already bound pick up the new one on their next
     * click, because their listeners read this field when clicked.
     */
    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener){
        this.mOnViewChangeListener=mOnViewChangeListener;
    }
    /**
     * Looks up every row view once, when the holder is created, so that repeated binds of a
     * recycled row need no further lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout businessLl;
        private TextView businessNameText;
        private TextView orderMessageText;
        private LinearLayout itemContentLl;
        private ImageView productImg;
        private LinearLayout contentLl;
        private TextView productNameText;
        private TextView sizeText;
        private TextView refundStatusText;
        private TextView productPriceText;
        private TextView numText;
        private LinearLayout realLl;
        private TextView realNameText;
        private TextView realMoneyText;
        private LinearLayout alreadyLl;
        private TextView alreadyNameText;
        private TextView alreadyMoneyText;

        private LinearLayout lessenStatusLl;
        private TextView lessenStatusText;
        private TextView lessenMessageText;
        private RecyclerView recyclerView;
        private LinearLayout manageLl;
        private TextView cancelOrderText;
        private TextView delOrderText;
        private TextView contactSellerText;
        private TextView addCommentText;
        private TextView contactThpText;
        private TextView goPayText;
        private TextView goShareText;
        private TextView remindText;
        private TextView confirmOrderText;
        private TextView commentText;
        private TextView refundText;

        /**
         * Holds the eleven action buttons so the helper can receive them as one object. It is
         * built once per holder and reused for every order bound to it.
         */
        private OrderViewBean orderViewBean;
        public ViewHolder(View itemView) {
            super(itemView);
            businessLl = (LinearLayout) itemView.findViewById(R.id.business_ll);
            businessNameText = (TextView) itemView.findViewById(R.id.business_name_text);
            orderMessageText = (TextView) itemView.findViewById(R.id.order_message_text);
            itemContentLl = (LinearLayout) itemView.findViewById(R.id.item_content_ll);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            contentLl = (LinearLayout) itemView.findViewById(R.id.content_ll);
            productNameText = (TextView) itemView.findViewById(R.id.product_name_text);
            sizeText = (TextView) itemView.findViewById(R.id.size_text);
            refundStatusText = (TextView) itemView.findViewById(R.id.refund_status_text);
            productPriceText = (TextView) itemView.findViewById(R.id.product_price_text);
            numText = (TextView) itemView.findViewById(R.id.num_text);
            realLl = (LinearLayout) itemView.findViewById(R.id.real_ll);
            realNameText = (TextView) itemView.findViewById(R.id.real_name_text);
            realMoneyText = (TextView) itemView.findViewById(R.id.real_money_text);
            alreadyLl = (LinearLayout) itemView.findViewById(R.id.already_ll);
            alreadyNameText = (TextView) itemView.findViewById(R.id.already_name_text);
            alreadyMoneyText = (TextView) itemView.findViewById(R.id.already_money_text);
            lessenStatusLl = (LinearLayout) itemView.findViewById(R.id.lessen_status_ll);
            lessenStatusText = (TextView) itemView.findViewById(R.id.lessen_status_text);
            lessenMessageText = (TextView) itemView.findViewById(R.id.lessen_message_text);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            manageLl = (LinearLayout) itemView.findViewById(R.id.manage_ll);
            cancelOrderText = (TextView) itemView.findViewById(R.id.cancel_order_text);
            delOrderText = (TextView) itemView.findViewById(R.id.del_order_text);
            contactSellerText = (TextView) itemView.findViewById(R.id.contact_seller_text);
            addCommentText = (TextView) itemView.findViewById(R.id.add_comment_text);
            contactThpText = (TextView) itemView.findViewById(R.id.contact_thp_text);
            goPayText = (TextView) itemView.findViewById(R.id.go_pay_text);
            goShareText = (TextView) itemView.findViewById(R.id.go_share_text);
            remindText = (TextView) itemView.findViewById(R.id.remind_text);
            confirmOrderText = (TextView) itemView.findViewById(R.id.confirm_order_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            refundText = (TextView) itemView.findViewById(R.id.refund_text);
            // Only the action buttons go into the bean. The layout, text and amount views are read
            // and written directly by onBindViewHolder.
            orderViewBean=new OrderViewBean();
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

        }
    }
}
