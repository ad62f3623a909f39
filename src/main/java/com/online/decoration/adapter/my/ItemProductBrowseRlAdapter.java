/*
 * Shows a list of product beans as swipeable rows. Each row's badge, price, count line and action
 * label depend on the bean's type, and every type other than "0" also runs a per-row countdown.
 * The flag, set at construction or through setFlag, picks which header (center name or update
 * date) and which buttons a row shows, and setTittle hides a header that repeats the row above, so
 * only adjacent equal values group under one header. Clicks reach a single OnItemClickListener as
 * the row position plus DEL, WISH, CLICK or ADD. Timers are stored in a map keyed by each row's
 * countdown text view, so a recycled row stops its old timer before starting a new one, and
 * cancelAllTimers stops them all.
 */
package com.online.decoration.adapter.my;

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

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.DateUtil;
import com.syroro.base.utils.StringUtil;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.product.ProductBean;
import com.online.decoration.ui.shop.ShopActivity;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.SwipeMenuView;

/**
 * 商品收藏列表
 */
public class ItemProductBrowseRlAdapter extends ListBaseAdapter<ProductBean> {

    /**
     * Action codes passed to OnItemClickListener.onItemClick as its type argument, one each for
     * the delete text, the wish text, the row body and the add-wish image.
     */
    public static final int DEL = 0;
    public static final int WISH = 1;
    public static final int CLICK = 2;
    public static final int ADD = 3;
    /**
     * Display mode read in onBindViewHolder and setTittle: 0 shows the center-name header and the
     * label "删除", 1 shows an update-date header and the two-line label "彻底\n删除", and any other
     * value shows the add-wish image.
     */
    private int flag = 0;
    private RecyclerView recyclerView;
    /**
     * Running timers keyed by the hash code of a holder's countdown text view. Because holders are
     * reused, there is one entry per holder, and it is replaced each time that holder binds a
     * timed row.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private OnItemClickListener onItemClickListener;

    public ItemProductBrowseRlAdapter(Context mContext) {
        this.mContext = mContext;
        countDownCounters = new SparseArray<>();
    }

    public ItemProductBrowseRlAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        countDownCounters = new SparseArray<>();
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Stops every stored timer but does not remove the entries, so the logged size counts every
     * holder that has had a timer.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e("ftx", "size :  " + countDownCounters.size());
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent for inflation and replaces the one passed to the
        // constructor.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_collect_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ProductBean bean = mDataList.get(position);
        // A null entry binds nothing, so a recycled holder keeps whatever its previous row put
        // there.
        if (bean != null) {
            viewHolder.nameText.setText(bean.getProductName());
            String businessName = TextUtils.isEmpty(bean.getBusinessName()) ? "" : bean.getBusinessName();
            viewHolder.shopText.setText(businessName);
            viewHolder.originalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.originalText.setText(StringUtil.intToDoubleFormat2(bean.getOriPrice()));
            ImageUtil.display(viewHolder.productImg, bean.getUrl(), 4);
            viewHolder.originalText.setVisibility(View.GONE);
            // Each branch sets the badge image, the count line, the action label and the price. A
            // type not matched here leaves those views as the previous bind left them.
            switch (bean.getType()) {
                case "0":
                    viewHolder.noticeImg.setVisibility(View.GONE);
                    viewHolder.alreadyText.setText("已售" + bean.getBoughtNum() + "件");
                    viewHolder.goText.setText("去购买");
                    viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(bean.getPrice(), true, false), "qi"));
                    break;
                case "1":
                    viewHolder.distanceLl.setVisibility(View.VISIBLE);
                    viewHolder.noticeImg.setVisibility(View.VISIBLE);
                    viewHolder.noticeImg.setImageResource(R.mipmap.icon_team);
                    viewHolder.alreadyText.setVisibility(View.VISIBLE);
                    viewHolder.alreadyText.setText("已拼" + bean.getOrderedNum() + "件");
                    viewHolder.goText.setText("去拼团");
                    viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(bean.getDiscountPrice(), true, true), "qi"));
                    break;
                case "2":
                    // The saving shown for type "2" is the absolute gap between the original and
                    // discount prices, both parsed as ints. For example, original 5000 and
                    // discount 4200 give 800, which intToDoubleFormat then formats.
                    int lowprice = Math.abs(Integer.valueOf(bean.getOriPrice()) - Integer.valueOf(bean.getDiscountPrice()));
                    viewHolder.noticeImg.setVisibility(View.VISIBLE);
                    viewHolder.noticeImg.setImageResource(R.mipmap.icon_cheep);
                    viewHolder.alreadyText.setVisibility(View.VISIBLE);
                    viewHolder.goText.setText("去抢购");
                    viewHolder.alreadyText.setText("比正价再低" + StringUtil.intToDoubleFormat(lowprice + "") + "元");
                    viewHolder.priceText.setText(StringUtil.changTVsize(StringUtil.intToDoubleFormat2(bean.getDiscountPrice(), true, false), "qi"));
                    break;
            }
            // Every type except "0" runs a countdown, including types the switch above did not
            // match.
            if (bean.getType().equals("0")) {
                viewHolder.distanceLl.setVisibility(View.GONE);
            } else {
                viewHolder.distanceLl.setVisibility(View.VISIBLE);
                // Cancels the timer this holder ran for its previous row, so that two timers never
                // write to the same text view.
                CountDownTimer countDownTimer = countDownCounters.get(viewHolder.distanceTimeText.hashCode());
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                long distanceTime;
                // Remaining time is measured against the bean's own now time, which the first bind
                // ties to the clock the timer counts with, so a rebind goes on where the countdown
                // is. If it is zero or negative, CountDownTimer calls onFinish straight away.
                if (bean.getDiffTime() == 0) {
                    bean.setDiffTime(SystemClock.elapsedRealtime() - bean.getNowTime());
                }
                // Worked example: with nowTime 1000000 and endTime 1060000, a first bind at
                // elapsedRealtime 5000 gives diffTime -995000 and a 60000 ms countdown. A rebind
                // at elapsedRealtime 25000 gives 1060000 - (25000 + 995000) = 40000 ms left.
                distanceTime = bean.getEndTime() - (SystemClock.elapsedRealtime() - bean.getDiffTime());
                // Ticks once a second. The callbacks run on the thread that called start, which
                // here is the main thread running onBindViewHolder.
                countDownTimer = new CountDownTimer(distanceTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String newDate = DateUtil.getCountDayByLong(millisUntilFinished);
                        // The last eight characters of the formatted string are shown as the clock
                        // part, and everything before the last nine as the day count. A value
                        // shaped like "3 12:00:05" shows "距结束3天 12:00:05", and a day count of "0"
                        // is dropped.
                        String temp = newDate.substring(0, newDate.length() - 9);
                        temp = temp.equals("0") ? "" : (temp + "天 ");
                        viewHolder.distanceTimeText.setText("距结束" + temp + newDate.substring(newDate.length() - 8, newDate.length()));
                    }

                    @Override
                    public void onFinish() {
                        viewHolder.distanceTimeText.setText("00:00:00");
                        // Turning the bean into type "0" makes its next bind hide the countdown
                        // row and take the first branch of the type switch.
                        bean.setType("0");

                        // The refresh is posted instead of run inside onFinish. The bean's index
                        // is looked up when the post runs, because the list may have changed since
                        // the bind; a bean no longer in the list gives -1 and is skipped.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                int index = mDataList.indexOf(bean);
                                if (index >= 0) {
                                    notifyItemChanged(index);
                                }
                            }
                        });
                    }
                }.start();
                // Stored under the same key that was cancelled above, replacing the old entry.
                countDownCounters.put(viewHolder.distanceTimeText.hashCode(), countDownTimer);
            }
            // The header view is set VISIBLE here before setTittle runs, because setTittle can
            // only hide a header for rows after the first and never shows one again.
            switch (flag) {
                case 0:
                    viewHolder.addWishImg.setVisibility(View.GONE);
                    viewHolder.addWishText.setVisibility(View.GONE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    viewHolder.centerText.setVisibility(View.VISIBLE);
                    viewHolder.centerText.setText(bean.getCenterName());
                    viewHolder.delText.setVisibility(View.VISIBLE);
                    viewHolder.delText.setText("删除");
                    setTittle(viewHolder.centerText, position);
                    break;
                case 1:
                    viewHolder.addWishImg.setVisibility(View.GONE);
                    viewHolder.addWishText.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.centerText.setVisibility(View.GONE);
                    viewHolder.delText.setVisibility(View.VISIBLE);
                    viewHolder.delText.setText("彻底\n删除");
                    viewHolder.timeText.setText(DateUtil.getDateLongToString(mDataList.get(position).getUpdateTime(), "MM月dd日"));
                    setTittle(viewHolder.timeText, position);
                    break;
                default:
                    viewHolder.timeText.setVisibility(View.GONE);
                    viewHolder.centerText.setVisibility(View.VISIBLE);
                    viewHolder.centerText.setText(bean.getCenterName());
                    viewHolder.addWishImg.setVisibility(View.VISIBLE);
                    viewHolder.addWishText.setVisibility(View.GONE);
                    viewHolder.delText.setVisibility(View.GONE);
                    setTittle(viewHolder.centerText, position);
                    break;
            }
            // These listeners capture the position at bind time, so each click reads the row that
            // held that position when it was bound.
            viewHolder.shopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SHOP_ID", mDataList.get(position).getBusinessId());
                    Go(ShopActivity.class, bundle, false);
                }
            });


            viewHolder.delText.setVisibility(View.GONE);
            viewHolder.addWishText.setVisibility(View.GONE);

            // Each button reports its own action code with the row position, so
            // setOnItemClickListener must be called before any row can be clicked.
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
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Hides the header of any row after the first whose value matches the row above: the update
     * date formatted as "MM月dd日" when flag is 1, and the center name otherwise. For example, three
     * adjacent rows with the same date show that date only on the first.
     */
    private void setTittle(TextView view, int position) {
        if (position == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (flag == 1) {
                if (DateUtil.getDateLongToString(mDataList.get(position)
                        .getUpdateTime(), "MM月dd日").equals(DateUtil.getDateLongToString(mDataList.get(position - 1)
                        .getUpdateTime(), "MM月dd日"))) {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (mDataList.get(position).getCenterName().equals(mDataList.get(position - 1).getCenterName())) {
                    view.setVisibility(View.GONE);
                }
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int type);

    }

    /**
     * Looks up every view once per inflated row, so binds reuse the cached references.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuView swipeMenuView;
        private TextView centerText;
        private TextView timeText;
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
        private TextView goText;
        private ImageView addWishImg;
        private TextView addWishText;
        private TextView delText;
        private LinearLayout itemContentLl;
        private LinearLayout itemLl;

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
            goText = (TextView) itemView.findViewById(R.id.go_text);
            addWishImg = (ImageView) itemView.findViewById(R.id.add_wish_img);
            addWishText = (TextView) itemView.findViewById(R.id.add_wish_text);
            delText = (TextView) itemView.findViewById(R.id.del_text);
        }
    }
}
