/*
 * Binds product rows for a promotion list whose display mode is fixed per adapter by flag: 0
 * discount, 1 pre-sale countdown, 2 group buy, 3 flash sale split further by each item's type.
 * Each bind fills the common name, shop, price and image fields, then the mode block decides which
 * of the already, distance and progress sections and the badge show, and sets the action button.
 * In mode 1 each row runs a CountDownTimer kept in countDownCounters under its holder's countdown
 * TextView, so a rebind cancels that holder's old timer. The timer keeps the item's remaining time
 * current for the reminder button and removes the item when the count ends. Reminder clicks reach
 * an OnViewChangeListener with the item's current index, and shop-name clicks open ShopActivity.
 */
package com.online.decoration.adapter.product;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.Logs;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;

/**
 * 功能：活动商品item
 */
public class ItemProductActivityRlAdapter extends ListBaseAdapter<ProductBean> {

    private RecyclerView recyclerView;
    /**
     * Set through setViewOnChangeListener; while it is null, reminder clicks that pass the
     * five-minute check do nothing.
     */
    private OnViewChangeListener mOnViewChangeListener;
    /**
     * Mode for every row, fixed at construction; 0 when the one-argument constructor is used. A
     * value outside 0 to 3 matches no case in onBindViewHolder, so only the common fields get
     * filled.
     */
    private int flag = 0;
    /**
     * Keyed by the hashCode of a holder's distanceTimeText. A holder keeps that TextView across
     * binds, so each holder has one entry, which a later bind overwrites.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Leaves flag at 0, so rows use the discount layout.
     */
    public ItemProductActivityRlAdapter(Context mContext) {
        this.mContext = mContext;
        countDownCounters = new SparseArray<>();
    }

    //0折扣 1预热 2拼团 3秒杀
    public ItemProductActivityRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        // Read on every bind, so changing the mode means building a new adapter.
        this.flag = flag;
        countDownCounters = new SparseArray<>();
    }

    //取消所有倒计时
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e("ftx", "size :  " + countDownCounters.size());
        // The size is read once and each stored timer is cancelled in turn. The entries stay in
        // the array, and a later mode-1 bind on the same holder cancels its timer again, which
        // CountDownTimer allows.
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's, and later resource lookups and toasts
        // use it.
        mContext = parent.getContext();
        // Every mode uses this one layout; attachToRoot is false because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_single_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The timer and click listeners capture this object rather than position, because removals
        // shift positions after the bind.
        final ProductBean model = mDataList.get(position);
        viewHolder.nameText.setText(model.getProductName());
        // A null or empty business name shows as blank text.
        viewHolder.shopText.setText(TextUtils.isEmpty(model.getBusinessName()) ? "" : model.getBusinessName());
        viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(model.getDiscountPrice(), true, false), "qi"));
        // Hidden in every mode.
        viewHolder.originalText.setVisibility(View.GONE);
        ImageUtil.display(viewHolder.productImg, model.getUrl(), 4);
        // Each case sets the section visibilities and the badge itself, because a recycled holder
        // keeps whatever its previous bind set.
        switch (flag) {
            case 0:        // 0折扣
                viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                viewHolder.distanceLl.setVisibility(View.GONE);
                viewHolder.progressRl.setVisibility(View.GONE);
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);
                viewHolder.goText.setBackgroundResource(R.drawable.aux_4_0_bg);
                viewHolder.goText.setText("去抢购");
                // Both prices are strings parsed as ints. For example "12900" and "9900" give
                // 3000, which is passed to intToDoubleFormat. Math.abs makes the order irrelevant,
                // and a non-numeric or empty string throws NumberFormatException here.
                int take = Math.abs(Integer.valueOf(model.getOriPrice()) - Integer.valueOf(model.getDiscountPrice()));
                viewHolder.alreadyText.setText("比正价再低" + StringUtil.intToDoubleFormat(take + "") + "元");
                break;
            case 1:        // 1预热
                viewHolder.alreadyLl.setVisibility(View.GONE);
                viewHolder.distanceLl.setVisibility(View.VISIBLE);
                viewHolder.progressRl.setVisibility(View.GONE);
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);

                viewHolder.distanceText.setText("距离开始仅剩");
                // isRemind 0 offers to set a reminder in white on the main background. Any other
                // value shows the cancel style.
                if (model.getIsRemind() == 0) {
                    viewHolder.goText.setText("提醒我");
                    viewHolder.goText.setTextColor(mContext.getResources().getColor(R.color.white));
                    viewHolder.goText.setBackgroundResource(R.drawable.main_4_0_bg);
                } else {
                    viewHolder.goText.setText("取消提醒");
                    viewHolder.goText.setTextColor(mContext.getResources().getColor(R.color.text_column));
                    viewHolder.goText.setBackgroundResource(R.drawable.wh_4_div_1_bg);
                }
                // This is the timer an earlier bind of this holder started. Cancelling it first
                // keeps two timers from writing to the same TextView.
                CountDownTimer countDownTimer = countDownCounters.get(viewHolder.distanceTimeText.hashCode());
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Milliseconds until start, measured against the device clock shifted by
                // getDiffTime. For example startTime 1,000,000, now 700,000 and diff 0 give
                // 300,000.
                long timer = model.getStartTime() - (System.currentTimeMillis() - model.getDiffTime());
                Logs.w("timer = " + timer);
                // Below five minutes the button is hidden. Exactly 300,000 still shows it, and
                // 299,999 hides it.
                if (timer < 300000) {
                    viewHolder.goText.setVisibility(View.GONE);
                } else {
                    viewHolder.goText.setVisibility(View.VISIBLE);
                }
                // Seeds the remaining time so a click made before the first tick is checked
                // against a fresh value.
                model.setSurplusTime(timer);
                // With 150 ms or less left, the item is removed instead of counting down. The
                // removal is posted to a Handler so the adapter is not changed while this bind is
                // still running; the item is looked up again then, as earlier removals move it. In
                // this branch no new timer is made, so the put below stores the cancelled timer or null.
                if (timer <= 150) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            int index = mDataList.indexOf(model);
                            if (index >= 0) {
                                mDataList.remove(index);
                                notifyItemRemoved(index);
                            }
                        }
                    });
                } else {
                    // Counts down from timer in 1000 ms steps, and onTick receives the
                    // milliseconds left.
                    countDownTimer = new CountDownTimer(timer, 1000) {
                        @Override
                        public void onTick(long l) {
                            model.setSurplusTime(l);
                            // When the count first reaches five minutes while the button is still
                            // shown, the row is rebound. That bind computes less than 300,000,
                            // hides the button and replaces this timer, so the request is not
                            // repeated. For example a tick at 299,500 triggers it once.
                            if (l <= 300000 && viewHolder.goText.getVisibility() != View.GONE) {
                                int index = mDataList.indexOf(model);
                                if (index >= 0) {
                                    notifyItemChanged(index);
                                }
                            }
                            // Writes to the captured holder's view, the one this timer was started
                            // for.
                            viewHolder.distanceTimeText.setText(DateUtil.getCountTimeByLong(l));
                        }

                        @Override
                        public void onFinish() {
                            // The list entry is matched by productId rather than object identity.
                            // Only the first match is removed before the whole list is refreshed.
                            model.setSurplusTime(0);
                            viewHolder.distanceTimeText.setText("00:00:00");
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (model.getProductId().equals(mDataList.get(i).getProductId())) {
                                    mDataList.remove(i);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }.start();
                }
                // The key is the TextView's hashCode, so the next bind of this holder finds this
                // entry.
                countDownCounters.put(viewHolder.distanceTimeText.hashCode(), countDownTimer);
                viewHolder.goText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getSurplusTime is kept current by onTick. A reminder can only be toggled
                        // while more than five minutes remain. The listener gets the item's
                        // current index, as earlier removals move it.
                        if (model.getSurplusTime() > 300000) {
                            // Passes mDataList.indexOf, which gives -1 if the item is no longer in
                            // the list.
                            if (mOnViewChangeListener != null) {
                                mOnViewChangeListener.OnClick(mDataList.indexOf(model));
                            }
                        } else {
                            CustomToast.showToast(mContext, "活动即将开始，五分钟内无法提醒");
                        }
                    }
                });
                break;
            case 2:        // 2拼团
                // Group buy shows how many were ordered. The price is formatted again with the
                // third argument true, replacing the common line's output.
                viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                viewHolder.distanceLl.setVisibility(View.GONE);
                viewHolder.progressRl.setVisibility(View.GONE);
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_team);
                viewHolder.goText.setBackgroundResource(R.drawable.aux_4_0_bg);
                viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(model.getDiscountPrice(), true, true), "qi"));
                viewHolder.goText.setText("去拼团");
                viewHolder.alreadyText.setText("已拼" + model.getOrderedNum() + "件");
                break;
            case 3:        // 3秒杀
                // A non-empty type other than "0" is styled as group buy ("1") or discount ("2").
                // Any other such type matches neither case, so this bind sets no section for it.
                if (!TextUtils.isEmpty(model.getType()) && !model.getType().equals("0")) {
                    switch (model.getType()) {
                        case "1":
                            viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                            viewHolder.distanceLl.setVisibility(View.GONE);
                            viewHolder.progressRl.setVisibility(View.GONE);
                            viewHolder.noticeImg.setVisibility(View.VISIBLE);
                            viewHolder.noticeImg.setImageResource(R.mipmap.icon_team);
                            viewHolder.goText.setBackgroundResource(R.drawable.aux_4_0_bg);
                            viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(model.getDiscountPrice(), true, true), "qi"));
                            viewHolder.goText.setText("去拼团");
                            viewHolder.alreadyText.setText("已拼" + model.getOrderedNum() + "件");
                            break;
                        case "2":
                            viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                            viewHolder.distanceLl.setVisibility(View.GONE);
                            viewHolder.progressRl.setVisibility(View.GONE);
                            viewHolder.noticeImg.setVisibility(View.VISIBLE);
                            viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);
                            viewHolder.goText.setBackgroundResource(R.drawable.aux_4_0_bg);
                            viewHolder.goText.setText("去抢购");
                            // The same price-gap arithmetic as mode 0, with the same parsing
                            // rules.
                            int ss = Math.abs(Integer.valueOf(model.getOriPrice()) - Integer.valueOf(model.getDiscountPrice()));
                            viewHolder.alreadyText.setText("比正价再低" + StringUtil.intToDoubleFormat(ss + "") + "元");
                            break;
                    }
                } else {
                    // A null, empty or "0" type is a plain sale. The badge is hidden and the count
                    // shown is getBoughtNum.
                    viewHolder.alreadyLl.setVisibility(View.VISIBLE);
                    viewHolder.distanceLl.setVisibility(View.GONE);
                    viewHolder.progressRl.setVisibility(View.GONE);
                    viewHolder.noticeImg.setVisibility(View.GONE);
                    viewHolder.goText.setBackgroundResource(R.drawable.aux_4_0_bg);
                    viewHolder.goText.setText("去购买");
                    viewHolder.alreadyText.setText("已售" + model.getBoughtNum() + "件");
                }
                break;
        }
        // Set in every mode, so any row's shop name opens that row's shop.
        viewHolder.shopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the shop of this row's item, passing its business id under
                // "SHOP_ID".
                bundle.putString("SHOP_ID", model.getBusinessId());
                Go(ShopActivity.class, bundle, false);
            }
        });
    }


    /**
     * 设置监听器
     */
    public void setViewOnChangeListener(OnViewChangeListener onViewChangeListener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.mOnViewChangeListener = onViewChangeListener;
    }

    /**
     * 事件回调接口
     */
    public interface OnViewChangeListener {
        /**
         * pos is the item's index in the adapter's list at click time, not its bind position.
         */
        void OnClick(int pos);
    }

    /**
     * Looks up every child view once when the row is inflated, so binds do not search the view
     * tree.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout itemLl;
        private LinearLayout itemContentLl;
        private RelativeLayout picRl;
        private ImageView productImg;
        private ImageView noticeImg;
        private LinearLayout distancePicLl;
        private TextView distancePicText;
        private TextView distancePicTimeText;
        private LinearLayout contentLl;
        private TextView nameText;
        private TextView shopText;
        private TextView priceText;
        private TextView originalText;
        private LinearLayout distanceLl;
        private TextView distanceText;
        private TextView distanceTimeText;
        private LinearLayout alreadyLl;
        private TextView alreadyText;
        private TextView relationText;
        private RelativeLayout progressRl;
        private TextView progressBarText;
        private TextView progressText;
        private TextView goText;

        public ViewHolder(View contentView) {
            super(contentView);
            itemLl = (LinearLayout) contentView.findViewById(R.id.item_ll);
            itemContentLl = (LinearLayout) contentView.findViewById(R.id.item_content_ll);
            picRl = (RelativeLayout) contentView.findViewById(R.id.pic_rl);
            productImg = (ImageView) contentView.findViewById(R.id.product_img);
            noticeImg = (ImageView) contentView.findViewById(R.id.notice_img);
            distancePicLl = (LinearLayout) contentView.findViewById(R.id.distance_pic_ll);
            distancePicText = (TextView) contentView.findViewById(R.id.distance_pic_text);
            distancePicTimeText = (TextView) contentView.findViewById(R.id.distance_pic_time_text);
            contentLl = (LinearLayout) contentView.findViewById(R.id.content_ll);
            nameText = (TextView) contentView.findViewById(R.id.name_text);
            shopText = (TextView) contentView.findViewById(R.id.shop_text);
            priceText = (TextView) contentView.findViewById(R.id.price_text);
            originalText = (TextView) contentView.findViewById(R.id.original_text);
            distanceLl = (LinearLayout) contentView.findViewById(R.id.distance_ll);
            distanceText = (TextView) contentView.findViewById(R.id.distance_text);
            // Besides showing the countdown, this view's hashCode is the key for the holder's
            // timer in countDownCounters.
            distanceTimeText = (TextView) contentView.findViewById(R.id.distance_time_text);
            alreadyLl = (LinearLayout) contentView.findViewById(R.id.already_ll);
            alreadyText = (TextView) contentView.findViewById(R.id.already_text);
            relationText = (TextView) contentView.findViewById(R.id.relation_text);
            progressRl = (RelativeLayout) contentView.findViewById(R.id.progress_rl);
            progressBarText = (TextView) contentView.findViewById(R.id.progress_bar_text);
            progressText = (TextView) contentView.findViewById(R.id.progress_text);
            // The action button; binds change its label and background, and in mode 1 also its
            // visibility, text colour and click handler.
            goText = (TextView) contentView.findViewById(R.id.go_text);
        }
    }

}
