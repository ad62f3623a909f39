/*
 * Shows a list of products in one of three modes chosen by flag, and runs a live countdown on rows
 * for timed offers. onBindViewHolder first fills text, prices and a badge according to the item's
 * type string. For any row whose type isn't "0" it then starts a CountDownTimer, kept in
 * countDownCounters under the hash of the row's countdown TextView, so that rebinding the same
 * view first cancels the timer it had. Next it lays out the controls for the mode, with setTittle
 * hiding a group header that repeats the row above. Finally it wires taps to OnItemClickListener
 * with one of the DEL, WISH, CLICK or ADD codes, and cancelAllTimers lets the host stop every
 * timer.
 */
package com.online.decoration.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.SwipeMenuView;

public class ItemProductCollectRlAdapter extends ListBaseAdapter<ProductBean> {

    /**
     * Action codes passed as the second argument of OnItemClickListener.onItemClick, telling the
     * host which control of the row was tapped.
     */
    public static final int DEL = 0;
    public static final int WISH = 1;
    public static final int CLICK = 2;
    public static final int ADD = 3;

    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds at most one timer per countdown TextView, keyed by that view's hashCode. A recycled
     * holder keeps its views, so the key lets a new bind find and cancel the timer started for the
     * row the view showed before.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    private int flag = 0;//0 别人家专区 ， 1 心愿清单 ，其他 已购买清单

    /**
     * Both constructors end here, so the timer map exists from the start.
     */
    public ItemProductCollectRlAdapter(Context mContext) {
        this.mContext = mContext;
        this.countDownCounters = new SparseArray<>();
    }

    public ItemProductCollectRlAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    //当不在使用倒计时时，取消
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e("ftx","size :  "+ countDownCounters.size());
        int size = countDownCounters.size();
        // Each timer is cancelled but its entry stays in the map, so a later bind that reuses the
        // view still finds the entry before starting a new timer.
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context replaces the one from the constructor, so the layout is inflated
        // with the parent's theme and mContext stays this context from then on.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product_collect_list, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemProductCollectRlAdapter.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        ItemProductCollectRlAdapter.ViewHolder viewHolder = (ItemProductCollectRlAdapter.ViewHolder) holder;
        final ProductBean item = mDataList.get(position);

        viewHolder.nameText.setText(item.getProductName());

        viewHolder.shopText.setText(TextUtils.isEmpty(item.getBusinessName()) ? "" : item.getBusinessName());

        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, so
        // the original price is drawn struck out.
        viewHolder.originalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.originalText.setText(StringUtil.intToDoubleFormat2(item.getOriPrice()));
        //圖片
        ImageUtil.display(viewHolder.productImg, item.getUrl(), 4);
        // The type picks the badge, button label, sold line and shown price: "0" shows getPrice,
        // while "1" and "2" show getDiscountPrice. A type outside these three sets none of these
        // views, so they keep whatever an earlier bind of the recycled holder left. Switching on a
        // null type string throws NullPointerException.
        switch (item.getType()) {
            case "0":
                //比正价再低number元
                int number = Math.abs(Integer.valueOf(item.getOriPrice()) - Integer.valueOf(item.getPrice())) / 100;
                viewHolder.noticeImg.setVisibility(View.GONE);
                viewHolder.alreadyText.setText("已售" + item.getBoughtNum() + "件");
                viewHolder.goText.setText("去购买");
                viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(item.getPrice(), true, false), "qi"));
                break;
            case "1":
                viewHolder.distanceLl.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_team);
                viewHolder.goText.setText("去拼团");
                viewHolder.alreadyText.setText("已拼" + item.getOrderedNum() + "件");
                viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(item.getDiscountPrice(), true, true), "qi"));
                break;
            case "2":
                // Prices are parsed as integer strings, so a blank, decimal or non-numeric price
                // throws NumberFormatException. Example: an original price of 5000 and a discount
                // price of 3500 give 1500, which intToDoubleFormat turns into the figure shown
                // after 比正价再低.
                int cheapeNumber = Math.abs(Integer.valueOf(item.getOriPrice()) - Integer.valueOf(item.getDiscountPrice()));
                viewHolder.alreadyText.setText("比正价再低" + StringUtil.intToDoubleFormat("" + cheapeNumber) + "元");
                viewHolder.noticeImg.setVisibility(View.VISIBLE);
                viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);
                viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(item.getDiscountPrice(), true, false), "qi"));
                viewHolder.goText.setText("去抢购");
                break;
        }

        // Only type "0" rows go without a countdown; the other types show the countdown bar and
        // get a timer.
        if (item.getType().equals("0")) {
            viewHolder.distanceLl.setVisibility(View.GONE);
        } else {
            viewHolder.distanceLl.setVisibility(View.VISIBLE);

            // Cancelling before starting keeps a rebound view from having two timers writing to
            // its text.
            CountDownTimer oldCountDown = countDownCounters.get(viewHolder.distanceTimeText.hashCode());
            if (oldCountDown != null) {
                oldCountDown.cancel();
            }

            //距离结束时间: the item's now time is tied on its first bind to the clock the timer counts
            // with, so a rebind goes on where the countdown is.
            if (item.getDiffTime() == 0) {
                item.setDiffTime(SystemClock.elapsedRealtime() - item.getNowTime());
            }
            // Example: with getNowTime 1,000,000 and elapsedRealtime 50,000 at the first bind,
            // diffTime is -950,000. A rebind at elapsedRealtime 60,000 takes the current time as
            // 60,000 + 950,000 = 1,010,000, so with getEndTime 1,100,000 the timer gets 90,000 ms
            // and ticks every 1000 ms. An end time already passed gives a distance of zero or
            // less, and start then finishes at once.
            long distance = item.getEndTime() - (SystemClock.elapsedRealtime() - item.getDiffTime());
            CountDownTimer countDownTimer = new CountDownTimer(distance, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String str_day = DateUtil.getCountDayByLong(millisUntilFinished);
                    //去掉末尾的 00:00:00
                    String str_day_now = str_day.substring(0, str_day.length() - 9);
                    if (str_day_now.equals("0")) {
                        str_day_now = "";
                    } else {
                        str_day_now += "天 ";
                    }

                    str_day_now += str_day.substring(str_day.length() - 8, str_day.length());
                    viewHolder.distanceTimeText.setText("距结束" + str_day_now);
                }

                @Override
                public void onFinish() {
                    viewHolder.distanceTimeText.setText("00:00:00");

                    // Marks the item as type "0" so the rebind below hides the countdown and stops
                    // starting new timers for it. The item is found again by indexOf when the
                    // change is posted, as rows may have moved since the bind.
                    item.setType("0");
                    // new Handler() binds to the looper of the thread running onFinish, and
                    // posting delays the rebind until this callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            int index = mDataList.indexOf(item);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        }
                    });
                }
            }.start();


            // The timer is stored under the same key looked up above, replacing the cancelled
            // timer's entry.
            countDownCounters.put(viewHolder.distanceTimeText.hashCode(), countDownTimer);
        }

        // Each branch makes the header view it passes to setTittle visible first. setTittle can
        // only hide it, so this order is needed, or a recycled row could keep a hidden header.
        switch (flag) {
            case 0:
                //别人家专区
                viewHolder.addWishImg.setVisibility(View.GONE);
                viewHolder.addWishText.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.centerText.setVisibility(View.VISIBLE);
                viewHolder.centerText.setText(item.getCenterName());
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.goText.setVisibility(View.VISIBLE);
                viewHolder.originalText.setVisibility(View.GONE);
                viewHolder.delText.setText("删除");
                setTittle(viewHolder.centerText, position);
                break;
            case 1:
                //心愿清单
                viewHolder.addWishImg.setVisibility(View.GONE);
                viewHolder.addWishText.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.centerText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.delText.setText("彻底\n删除");
                viewHolder.goText.setVisibility(View.GONE);
                viewHolder.originalText.setVisibility(View.VISIBLE);
                // This uses the same "MM月dd日" text that setTittle compares, so one header stands
                // for a run of rows with the same day.
                viewHolder.timeText.setText(DateUtil.getDateLongToString(mDataList.get(position).getUpdateTime(), "MM月dd日"));
                setTittle(viewHolder.timeText, position);
                break;
            default:
                //已购买清单
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.centerText.setVisibility(View.VISIBLE);
                viewHolder.centerText.setText(item.getCenterName());
                viewHolder.addWishImg.setVisibility(View.VISIBLE);
                viewHolder.addWishText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.GONE);
                viewHolder.goText.setVisibility(View.GONE);
                viewHolder.originalText.setVisibility(View.VISIBLE);
                setTittle(viewHolder.centerText, position);
                break;
        }


        // Opens the shop of the row bound here by passing its business id under the key SHOP_ID to
        // Go together with ShopActivity.
        viewHolder.shopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("SHOP_ID", mDataList.get(position).getBusinessId());
                Go(ShopActivity.class, bundle, false);
            }
        });

        // onItemClickListener is called without a null check, so setOnItemClickListener has to run
        // before rows can be tapped. The position passed is the one captured at this bind; the
        // listener is replaced on each bind.
        viewHolder.delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, DEL);
            }
        });

        viewHolder.addWishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, WISH);
            }
        });

        // A tap on the content area reports CLICK, while the delete, wish text and wish image
        // controls report their own codes.
        viewHolder.itemContentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, CLICK);
            }
        });

        viewHolder.addWishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position, ADD);
            }
        });
    }

    public void setOnItemClickListener(ItemProductCollectRlAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every view of item_product_collect_list once per inflated row, so binds reuse the
     * references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLl;
        private TextView centerText;
        private TextView timeText;
        private SwipeMenuView swipeMenuView;
        private LinearLayout itemContentLl;
        private RelativeLayout picRl;
        private ImageView productImg;
        private ImageView noticeImg;
        private LinearLayout distanceLl;
        private TextView distanceText;
        private TextView distanceTimeText;
        private LinearLayout contentLl;
        private TextView nameText;
        private TextView shopText;
        private TextView priceText;
        private TextView originalText;
        private LinearLayout alreadyLl;
        private TextView alreadyText;
        private ImageView addWishImg;
        private TextView addWishText;
        private TextView delText;
        private TextView goText;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLl = (LinearLayout) itemView.findViewById(R.id.item_ll);
            centerText = (TextView) itemView.findViewById(R.id.center_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            swipeMenuView = (SwipeMenuView) itemView.findViewById(R.id.swipe_menu_view);
            itemContentLl = (LinearLayout) itemView.findViewById(R.id.item_content_ll);
            picRl = (RelativeLayout) itemView.findViewById(R.id.pic_rl);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            noticeImg = (ImageView) itemView.findViewById(R.id.notice_img);
            distanceLl = (LinearLayout) itemView.findViewById(R.id.distance_ll);
            distanceText = (TextView) itemView.findViewById(R.id.distance_text);
            distanceTimeText = (TextView) itemView.findViewById(R.id.distance_time_text);
            contentLl = (LinearLayout) itemView.findViewById(R.id.content_ll);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            shopText = (TextView) itemView.findViewById(R.id.shop_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            originalText = (TextView) itemView.findViewById(R.id.original_text);
            alreadyLl = (LinearLayout) itemView.findViewById(R.id.already_ll);
            alreadyText = (TextView) itemView.findViewById(R.id.already_text);
            addWishImg = (ImageView) itemView.findViewById(R.id.add_wish_img);
            addWishText = (TextView) itemView.findViewById(R.id.add_wish_text);
            delText = (TextView) itemView.findViewById(R.id.del_text);
            goText = (TextView) itemView.findViewById(R.id.go_text);
        }
    }

    /**
     * The first argument is the row index captured at bind, and the second is one of DEL, WISH,
     * CLICK or ADD.
     */
    public interface OnItemClickListener {
        void onItemClick(int itemPosition, int position);
    }

    /**
     * Row 0 always shows its header. A later row hides it when its "MM月dd日" date (flag 1) or its
     * center name (other flags) matches the row above. Example in flag 1 with update dates 03月03日,
     * 03月03日 and 03月05日: headers show on rows 0 and 2 and hide on row 1. The date comparison uses
     * only month and day.
     */
    private void setTittle(TextView textView, int position) {

        if (position == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            if (flag == 1) {
                String str1 = DateUtil.getDateLongToString(mDataList.get(position).getUpdateTime(),
                        "MM月dd日");
                String str2 = DateUtil.getDateLongToString(mDataList.get(position - 1).getUpdateTime()
                        , "MM月dd日");
                if (str1.equals(str2)) {
                    textView.setVisibility(View.GONE);
                }
            } else {
                if (mDataList.get(position).getCenterName().equals(mDataList.get(position - 1).getCenterName())) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }
}
