/*
 * Stand-in for the LRecyclerView library's LRecyclerView: a small working replacement written
 * from the app's calls. A RecyclerView with pull-to-refresh and load-more. Given an
 * LRecyclerViewAdapter it adds two rows of its own: a refresh header above everything, which
 * grows while the list is pulled down at its top, and a load-more footer below everything. At
 * rest both are one pixel high, so they are laid out exactly when the list shows its top or its end.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /** Height of a row at rest: one pixel, so it shows nothing but is laid out when in view. */
    private static final int REST_HEIGHT = 1;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private LinearLayout refreshHeader;
    private ImageView arrowView;
    private ProgressBar refreshProgress;
    private TextView refreshText;
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /** Header height while refreshing, and how far it must be pulled to start a refresh. */
    private int refreshHeight;
    private int footerHeight;
    private float lastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = dp(50);
        footerHeight = dp(44);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, REST_HEIGHT));
        arrowView = new ImageView(context);
        refreshHeader.addView(arrowView, new LinearLayout.LayoutParams(dp(20), dp(20)));
        refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshProgress.setVisibility(View.GONE);
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        refreshText = new TextView(context);
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        refreshText.setText(TEXT_PULL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        refreshHeader.addView(refreshText, textParams);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, REST_HEIGHT));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams footerTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerTextParams.leftMargin = dp(8);
        footerView.addView(footerText, footerTextParams);
        updateFooter();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(refreshHeader);
            ((LRecyclerViewAdapter) adapter).setFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).applySpanSizeLookup(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled && !refreshing) {
            setHeaderHeight(REST_HEIGHT);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Starts a refresh now, as if the list had been pulled: the listener's onRefresh is called.
     * The header shows only while pull-to-refresh is enabled.
     */
    public void forceToRefresh() {
        if (pullRefreshEnabled) {
            scrollToPosition(0);
        }
        startRefresh();
    }

    /**
     * Ends the refresh or the load-more that is running, once its page has arrived. pageSize is
     * the size of the page asked for; the footer's state does not depend on it here.
     */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(REST_HEIGHT);
        }
        loadingMore = false;
        updateFooter();
    }

    /**
     * true: every page is loaded; the footer says so and no more load-more calls are made until the
     * next refresh.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /**
     * Colours of the load-more footer, as colour resources: the progress indicator, the hint text
     * and the background.
     */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        footerText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /**
     * The arrow shown in the refresh header while pulling, as a drawable resource.
     */
    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    private void startRefresh() {
        refreshing = true;
        loadingMore = false;
        noMore = false;
        updateFooter();
        if (pullRefreshEnabled) {
            arrowView.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.VISIBLE);
            refreshText.setText(TEXT_REFRESHING);
            setHeaderHeight(refreshHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        params.height = Math.max(REST_HEIGHT, height);
        refreshHeader.setLayoutParams(params);
        if (params.height == REST_HEIGHT) {
            arrowView.setVisibility(View.VISIBLE);
            refreshProgress.setVisibility(View.GONE);
            refreshText.setText(TEXT_PULL);
        }
        requestLayout();
    }

    private int getHeaderHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void updateFooter() {
        int height;
        if (loadMoreEnabled && loadingMore) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(TEXT_LOADING);
            height = footerHeight;
        } else if (loadMoreEnabled && noMore) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(TEXT_NO_MORE);
            height = footerHeight;
        } else {
            height = REST_HEIGHT;
        }
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            footerView.setLayoutParams(params);
            requestLayout();
        }
    }

    /** The list shows its top: the refresh header is laid out and not scrolled above the top. */
    private boolean isOnTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop();
    }

    /** The list shows its end: the footer is laid out and its top is inside the list. */
    private boolean isOnEnd() {
        return footerView.getParent() == this && footerView.getTop() <= getHeight() - getPaddingBottom();
    }

    private boolean canPull() {
        return pullRefreshEnabled && !refreshing && isOnTop();
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || noMore || refreshing || loadingMore) {
            return;
        }
        if (isOnEnd()) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull() && (dy > 0 || getHeaderHeight() > REST_HEIGHT)) {
                    // Half of the finger's travel goes into the header, which makes the pull feel
                    // heavier than a scroll.
                    setHeaderHeight((int) (getHeaderHeight() + dy / 2));
                    if (getHeaderHeight() > REST_HEIGHT) {
                        refreshText.setText(getHeaderHeight() >= refreshHeight ? TEXT_RELEASE : TEXT_PULL);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull() && getHeaderHeight() > REST_HEIGHT) {
                    if (getHeaderHeight() >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(REST_HEIGHT);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
